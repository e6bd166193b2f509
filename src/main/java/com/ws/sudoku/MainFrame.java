/*
 * Hosts a MainPanel in a Swing window and adds Close, Load, Save, Export and Print buttons to the
 * panel's control panel. Their clicks pass through actionPerformed to methods that open a dialog,
 * hand a reader, writer or print job to the panel or its model, and report the outcome in the
 * panel's message label. fileName is shared by these methods: each approved file dialog stores the
 * chosen path, shows it in the top label and preselects it in the next chooser. main may switch
 * the grid constants to 16 before the frame is built, then optionally reads a file given on the
 * command line.
 */
package com.ws.sudoku;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.JobAttributes;
import java.awt.Label;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Das Sudoku Tool.
 * <p>
 * 
 * <pre>
 *    Benutzung: java com.ws.sudoku.MainFrame [16] [filename]
 * </pre>
 * 
 * Der Parameter <code>16</code> ist optional, muß der erste Parameter sein und schaltet auf ein 16x16 Sudoku um.
 * <p>
 * Ist der <code>filename</code> angegeben, so wird dieses Sudoku nach dem Start geladen.
 */
public class MainFrame extends JFrame implements ActionListener
{
	/**
	 * Holds the grid, control panel, message label and model; every file and print action goes
	 * through it.
	 */
	MainPanel mp = new MainPanel();

	JLabel fileNameLabel = new JLabel("", SwingConstants.CENTER);
	/**
	 * Path of the last file chosen in any dialog; it stays empty until a dialog is approved.
	 */
	String fileName = "";

	protected JButton pbSave = new JButton("Speichern");

	protected JButton pbExport = new JButton("Exportieren");

	protected JButton pbLoad = new JButton("Einlesen");

	protected JButton pbClose = new JButton("Beenden");

	protected JButton pbPrint = new JButton("Drucken");

	public MainFrame () throws HeadlessException
	{
		init();
	}

	public MainFrame (String title) throws HeadlessException
	{
		super(title);
		init();
	}

	public void init ()
	{

		mp.init();

		setTitle("Sudoku-Builder Version 2.40");

		// Closing the window ends the whole program, just as the Close button does.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(mp, BorderLayout.CENTER);

		// The buttons go in at fixed positions 0 to 5, with an empty AWT label at position 1
		// between Close and Load.
		mp.controlPanel.add(pbClose, 0);
		mp.controlPanel.add(new Label(""), 1);
		mp.controlPanel.add(pbLoad, 2);
		mp.controlPanel.add(pbSave, 3);

		mp.controlPanel.add(pbExport, 4);
		mp.controlPanel.add(pbPrint, 5);

		pbClose.addActionListener(this);
		pbLoad.addActionListener(this);
		pbExport.addActionListener(this);
		pbSave.addActionListener(this);
		pbPrint.addActionListener(this);

		pbClose.setBackground(Color.LIGHT_GRAY);
		pbLoad.setBackground(Color.LIGHT_GRAY);
		pbSave.setBackground(Color.LIGHT_GRAY);
		pbExport.setBackground(Color.LIGHT_GRAY);
		pbPrint.setBackground(Color.LIGHT_GRAY);
		getContentPane().add(fileNameLabel, BorderLayout.NORTH);

		fileNameLabel.setText("Keine Datei eingelesen.");
		setSize(900, 900);
		doLayout();
		setVisible(true);

	}

	/**
	 * The panel is in mode 1 while the file is read and in mode 2 afterwards. A read error is
	 * shown in messageLabel and stays there.
	 */
	public void loadSudoku ()
	{
		JFileChooser fd = new JFileChooser();
		// A chooser preselection is set only once a path has been remembered.
		if (fileName != null && !"".equals(fileName)) fd.setSelectedFile(new File(fileName));
		int result = fd.showDialog(this, "Sudoku einlesen");
		// Cancel, closing the dialog, or having no selection all end here with a red message and
		// leave fileName unchanged.
		if (result != JFileChooser.APPROVE_OPTION || fd.getSelectedFile() == null)
		{
			mp.messageLabel.setText("Das Einlesen wurde abgebrochen");
			mp.messageLabel.setBackground(Color.RED);
			return;
		}
		File f = fd.getSelectedFile();
		// The path is stored and shown before reading, so it stays the current name even if
		// reading then fails.
		fileName = f.getPath();
		showFilename(fileName);
		// The panel is in BUILD mode while the model parses and switches to PLAY only after
		// loadSudoku returns without an exception; then the grid is redrawn and the test result
		// shown.
		mp.setMode(SudokuConstants.BUILD);
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(f));

			try
			{
				mp.modell.loadSudoku(br);
				mp.setMode(SudokuConstants.PLAY);
				mp.refreshAll();
				mp.showTestResult();
			}
			catch (IOException ex)
			{
				System.out.println(ex);
				mp.messageLabel.setText("Das Einlesen wurde mit einem Fehler abgebrochen.");
				mp.messageLabel.setBackground(Color.RED);
			}

			br.close();
		}
		catch (FileNotFoundException ex)
		{
			System.out.println(ex);
			mp.messageLabel.setText("Die Datei wurde nicht gefunden.");
			mp.messageLabel.setBackground(Color.RED);
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			mp.messageLabel.setText("Das Einlesen wurde mit einem Fehler abgebrochen.");
			mp.messageLabel.setBackground(Color.RED);
		}
	}

	/**
	 * Follows the same steps as saveSudoku, but the model writes its export format, which the
	 * dialog title names as CSV.
	 */
	public void exportSudoku ()
	{
		JFileChooser fd = new JFileChooser();
		fd.setSelectedFile(new File(fileName));

		int result = fd.showDialog(this, "Sudoku als CSV exportieren");
		if (result != JFileChooser.APPROVE_OPTION || fd.getSelectedFile() == null)
		{
			mp.messageLabel.setText("Das Speichern wurde abgebrochen");
			mp.messageLabel.setBackground(Color.RED);
			return;
		}
		File f = fd.getSelectedFile();
		fileName = f.getPath();
		showFilename(fileName);
		System.out.println("File=" + f);
		try
		{
			// FileWriter creates the file or overwrites an existing one. Errors while opening
			// reach the outer catch, and errors while writing reach the inner one.
			BufferedWriter bw = new BufferedWriter(new FileWriter(f));
			try
			{
				mp.modell.exportSudoku(bw);
				// Only the text changes on success; the label background is left as it was.
				mp.messageLabel.setText("Das Sudoku wurde exportiert " + fileName);

			}
			catch (IOException ex)
			{
				System.out.println(ex);
				mp.messageLabel.setText("Das Exportieren wurde mit einem Fehler abgebrochen.");
				mp.messageLabel.setBackground(Color.RED);

			}
			bw.close();
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			mp.messageLabel.setText("Das Exportieren wurde mit einem Fehler abgebrochen.");
			mp.messageLabel.setBackground(Color.RED);

		}

	}

	/**
	 * Lets the user pick a target file, with the remembered path preselected, and has the model
	 * write the sudoku through a buffered writer.
	 */
	public void saveSudoku ()
	{
		JFileChooser fd = new JFileChooser();
		fd.setSelectedFile(new File(fileName));

		int result = fd.showDialog(this, "Sudoku speichern");
		if (result != JFileChooser.APPROVE_OPTION || fd.getSelectedFile() == null)
		{
			mp.messageLabel.setText("Das Speichern wurde abgebrochen");
			mp.messageLabel.setBackground(Color.RED);
			return;
		}
		File f = fd.getSelectedFile();
		fileName = f.getPath();
		showFilename(fileName);
		System.out.println("File=" + f);
		try
		{

			BufferedWriter bw = new BufferedWriter(new FileWriter(f));

			try
			{
				mp.modell.saveSudoku(bw);
				mp.messageLabel.setText("Das Sudoku wurde gespeichert " + fileName);

			}
			catch (IOException ex)
			{
				System.out.println(ex);
				mp.messageLabel.setText("Das Speichern wurde mit einem Fehler abgebrochen.");
				mp.messageLabel.setBackground(Color.RED);

			}
			bw.close();
		}
		catch (IOException ex)
		{
			System.out.println(ex);
			mp.messageLabel.setText("Das Speichern wurde mit einem Fehler abgebrochen.");
			mp.messageLabel.setBackground(Color.RED);

		}

	}

	/**
	 * Requests an AWT print job for A4 portrait, which shows the system print dialog, and lets the
	 * panel draw onto it.
	 */
	public void printSudoku ()
	{
		JobAttributes jobAttributes = new JobAttributes();
		PageAttributes pageAttributes = new PageAttributes();
		pageAttributes.setOrientationRequested(PageAttributes.OrientationRequestedType.PORTRAIT);
		pageAttributes.setMedia(PageAttributes.MediaType.A4);
		PrintJob printJob = Toolkit.getDefaultToolkit().getPrintJob(this, "Sudoku drucken",
				jobAttributes, pageAttributes);
		// the user cancelled the print dialog
		if (printJob == null) return;
		mp.printSudoku(printJob);
		// end() finishes the job and must come after the panel has drawn all pages.
		printJob.end();

	}

	public void showFilename (String fn)
	{
		fileNameLabel.setText(fn);

	}

	/**
	 * Each button is matched by identity against the event source, and each click starts at most
	 * one action.
	 */
	@Override
	public void actionPerformed (ActionEvent e)
	{
		if (e.getSource() == pbClose)
		{
			// Exits at once, without asking to save.
			System.exit(0);

		}
		if (e.getSource() == pbSave)
		{
			saveSudoku();

		}
		if (e.getSource() == pbExport)
		{
			exportSudoku();

		}
		if (e.getSource() == pbLoad)
		{
			loadSudoku();

		}

		if (e.getSource() == pbPrint)
		{
			printSudoku();

		}

	}

	/**
	 * Example: "16 a.sud" sets DSIZE 16 and SIZE 4 and loads a.sud; "a.sud" keeps the default
	 * constants and loads a.sud; "16" alone switches the size and loads nothing.
	 */
	public static void main (String[] args)
	{
		String fn = null;
		if (args.length > 0 && args[0] != null && args[0].equals("16"))
		{
			// Both values must be set before the frame is built, because cell option arrays and
			// popup menus are sized from DSIZE when they are created.
			SudokuConstants.DSIZE = 16;
			SudokuConstants.SIZE = 4;
			if (args.length > 1) fn = args[1];
		}
		else
			if (args.length > 0) fn = args[0];
		MainFrame f = new MainFrame();
		if (fn != null)
		{
			try
			{
				// The file is read on the event thread half a second after the window has been
				// shown. Any failure is only printed, and the window stays open.
				Thread.sleep(500);
				final BufferedReader br = new BufferedReader(new FileReader(fn));
				// invokeAndWait blocks the main thread until readSudoku has returned on the event
				// thread.
				SwingUtilities.invokeAndWait(new Runnable() { public void run() { f.mp.readSudoku(br); } });
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}

	}

}
