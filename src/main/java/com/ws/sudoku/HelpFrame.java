/*
 * Shows a tabbed help window for the Sudoku builder. init fills the tabs on the left side: one
 * HTML page per entry in helps, loaded from resources beside Hilfen.class, a GPL tab from the
 * COPYING resource, and a System-Info tab that lists Java system properties in sorted order. init
 * must run before showHelp, which positions and sizes the frame and then shows it.
 */
package com.ws.sudoku;

import com.ws.Hilfen.Hilfen;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class HelpFrame extends JFrame {

    JTabbedPane pane = new JTabbedPane(JTabbedPane.LEFT);
    /**
     * Tab titles, which are also the base names of the HTML resources; "Tips", for example, loads
     * Tips.html.
     */
    String[] helps = {
        "Allgemein",
        "Optionen",
        "Erzeugen",
        "Bauen",
        "Spielen",
        "Tips",
        "Copyright"
    };

    public HelpFrame() throws HeadlessException {
        super("Hilfe zum Sudoku-Builder");
    }

    public void init() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        getContentPane().add(pane);
        for (int i=0; i<helps.length; i++) {
            // getResource returns null when a page is missing; openStream then throws, the catch
            // logs it, and that tab is left out.
            URL u = Hilfen.class.getResource(helps[i]+".html");
            System.out.println(u);
            try (InputStream in = u.openStream()) {
                // read loads the page at once; new JEditorPane(u) loads HTML in the background,
                // and laying out a page that is still loading can hang the window.
                JEditorPane jp = new JEditorPane();
                jp.setContentType("text/html");
                jp.read(in, u);
                JScrollPane sp = new JScrollPane(jp);
                jp.setEditable(false);
                pane.addTab(helps[i], sp);
            } catch (Exception ioex) {
                System.out.println(helps[i]+": "+ioex+"\n"+u);
            }
        }
        URL u = Hilfen.class.getResource("COPYING");
        try {
            // The licence text is loaded through the URL constructor; an IOException while loading
            // is logged and leaves out only the GPL tab.
            JEditorPane jp = new JEditorPane(u);
            JScrollPane sp = new JScrollPane(jp);
            jp.setEditable(false);
            pane.addTab("GPL", sp);
        } catch (IOException ioex) {
            System.out.println("GPL: "+ioex+"\n"+u);
        }
        JTextArea tae = new JTextArea();
        JScrollPane sp = new JScrollPane(tae);
        tae.setEditable(false);
        int i=0;
        String[] tk = null;
        try {
            // Listing every property can be refused, for example by a security manager in an
            // applet; the catch then falls back to a fixed list of common keys.
            Properties props = System.getProperties();
            Enumeration pkeys = props.keys();
            tk = new String[props.size()];
            while (pkeys.hasMoreElements()) {
                String k = (String)pkeys.nextElement();
                String v = props.getProperty(k,"");
                tk[i++] = k+"="+v+"\n";
            }
        } catch (Exception ex) {
            String tkp[] = {
                "java.version",
                "java.vendor",
                "java.class.version",
                "java.runtime.name",
                "java.runtime.version",
                "java.vm.name",
                "java.vm.info",
                "java.vm.vendor",
                "java.vm.version",
                "os.name",
                "os.arch",
                "os.version",
                "user.name",
                "user.language",
                "user.country"
            };
            tk = new String[tkp.length];
            for (i=0; i<tkp.length; i++) {
                try {
                    // Each key is read on its own, so one refused key is marked as not allowed
                    // without losing the others.
                    tk[i] = tkp[i]+"="+System.getProperty(tkp[i])+"\n";
                } catch (Exception ex2) {
                    tk[i] = tkp[i]+" (nicht zugelassen)\n";
                }
            }
        }
        // Each entry begins with its key, so sorting the "key=value" lines orders them by key.
        Arrays.sort(tk);
        for (i=0; i<tk.length; i++) {
            tae.append(tk[i]);
        }
        pane.addTab("System-Info", sp);
    }
    
    /**
     * Fixed 500x500 size that showHelp uses both for the window and for clamping its position.
     */
    Dimension defaultSize = new Dimension(500,500); 

    public void showHelp(Point p) {
        Dimension screenSize = getToolkit().getScreenSize();
        // The requested corner is pulled back so the whole window fits on screen: with a screen
        // width of 1280 and p.x of 1000, p.x becomes 780. The Point passed in is changed in place.
        if (p.x + defaultSize.width > screenSize.width) {
            p.x = screenSize.width - defaultSize.width;
        }
        if (p.y + defaultSize.height > screenSize.height) {
            p.y = screenSize.height - defaultSize.height;
        }
        setLocation(p);
        setSize(defaultSize);
        this.doLayout();
        setVisible(true);
        this.toFront();
    }
    
    public static void main(String[] args) {
        HelpFrame hf = new HelpFrame();
        hf.init();
        hf.showHelp(new Point(100,100));
    }
}
