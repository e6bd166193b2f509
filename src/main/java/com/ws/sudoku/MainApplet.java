/*
 * Applet entry point for the Sudoku: reads the applet parameters Size, File and Mode and builds
 * the UI around a MainPanel. Size 16 changes the static SudokuConstants before the panel is
 * created. File is fetched with GetRequest relative to the document base and read into the panel.
 * Mode NOTHING sets the model's play mode. Failures while loading or setting the mode appear in
 * the panel's message label instead of stopping the applet.
 */
package com.ws.sudoku;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.Label;

import javax.swing.JApplet;

public class MainApplet extends JApplet {

    MainPanel mp = null;

    public MainApplet() throws HeadlessException {
    }

    public void init() {
        super.init();
        try {
            // Only the value "16" changes the constants; any other or missing value keeps them as
            // they are, and any exception here is ignored.
            String par = getParameter("Size");
            if (par != null) {
                if (par.equals("16")) {
                    SudokuConstants.DSIZE = 16;
                    SudokuConstants.SIZE = 4;
                }
            }
        }
        catch (Exception e) {
        }
        System.out.println("init");
        getContentPane().setLayout(new BorderLayout());
        mp = new MainPanel();
        mp.init();
        setBackground(mp.cb1);
        // Empty labels pad the north, west and east edges; the south edge holds the version label.
        getContentPane().add(new Label(""), BorderLayout.NORTH);
        getContentPane().add(new Label("Version 2.40",Label.RIGHT), BorderLayout.SOUTH);
        getContentPane().add(new Label(""), BorderLayout.WEST);
        getContentPane().add(new Label(""), BorderLayout.EAST);
        getContentPane().add(mp, BorderLayout.CENTER);
        doLayout();
        System.out.println("Sudoku-Applet 2.40 gestartet");
        try {
            String par = getParameter("File");
            if (par != null) {
                // The file name is resolved against the page's URL, so a relative name is looked
                // up beside the page.
                GetRequest r = new GetRequest(getDocumentBase(), par);
                r.sendRequest();
                mp.readSudoku(r.getReader());
            }
        }
        catch (Exception ex) {
            mp.messageLabel.setText(ex.toString());
        }
        try {
            String par = getParameter("Mode");
            if (par != null) {
                if (par.equalsIgnoreCase("NOTHING")) {
                    mp.modell.setPlayMode(SudokuConstants.PM_NOTHING);
                }
            }
        }
        catch (Exception ex) {
            mp.messageLabel.setText(ex.toString());
        }
    }

    /**
     * Same load as the File parameter in init, for a file name given later; it needs init to have
     * run first, since mp is created there.
     */
    public void loadFromFile(String par) {
        try {
            if (par != null) {
                GetRequest r = new GetRequest(getDocumentBase(), par);
                r.sendRequest();
                mp.readSudoku(r.getReader());
            }
        }
        catch (Exception ex) {
            mp.messageLabel.setText(ex.toString());
        }
    }
}
