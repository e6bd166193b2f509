/*
 * A Swing panel showing one Sudoku cell in one of four views, each swapped into the center of a
 * BorderLayout: a fixed value label, an entry label, a grid of option labels and a grid of
 * candidate labels. Values come in through enterValue, which hands them to the model with this
 * cell's row and column when a model is set, and otherwise shows them in the view that fits the
 * current mode. setOptions, getOptions and showTips exchange 1-based int arrays of DSIZE+1 entries
 * with the two grids. init must run before any view switch, because setMode always replaces
 * component 0.
 */
package com.ws.sudoku;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ws.tools.WSGridLayout;

public class SudokuEntry extends JPanel implements ActionListener {

	SudokuModell modell = null;
	int row = 0; // Zeile in der das Felder steht
	int col = 0; // Spalte wo das Feld steht
	/**
	 * Both grids are SIZE by SIZE with 1-pixel gaps; with SIZE 3 each holds 9 labels that init
	 * adds, one per digit.
	 */
	private JPanel selectionPanel = new JPanel(new GridLayout(SudokuConstants.SIZE, SudokuConstants.SIZE, 1, 1));
	private JPanel optionPanel = new JPanel(new GridLayout(SudokuConstants.SIZE, SudokuConstants.SIZE, 1, 1));
	/**
	 * One of the SE_ views. It changes only when setMode sees a different value, and init starts
	 * with disp showing.
	 */
	int mode = SE_DISPLAY;

	/* ----------------------------------------------------------------------
	 * Konstanten für Mode-Anzeige 
	 */
	final static String [] se_text = {"DISPLAY", "VALUE", "OPTION", "AVAILABLES"};
	/**
	 * The views disp, enter, optionPanel and selectionPanel; se_text names each by its value.
	 */
	final static int SE_DISPLAY = 0;
	final static int SE_VALUE = 1;
	final static int SE_OPTION = 2;
	final static int SE_AVAILABLES = 3;


	// Verschiedene Kontroleinstellungen
	private JLabel disp = null;
	private JLabel enter = null;

	JButton tbValues = new JButton("Values");
	JButton tbOption = new JButton("Option");
	JButton tbAvailables = new JButton("Availables");
	JButton tbDisplay = new JButton("Display");
	JButton tcr = new JButton("Rot");
	JButton tcb = new JButton("Blau");
	JButton tcg = new JButton("Grün");


	/**
	 * Calling init here means both constructors fill the grids and place disp before any other
	 * method runs.
	 */
	public SudokuEntry() {
		super(new BorderLayout());
		init();
	}

	/**
	 * modell stays null with the no-argument constructor; enterValue then only shows values
	 * locally.
	 */
	public SudokuEntry(SudokuModell modell) {
		this();
		this.modell = modell;
	}
	
	/*
	 * Setze Position auf dem Sudoku-Board im SudokuModell.
	 */
	public void setRowCol(int row, int col) {
		this.row = row;
		this.col = col;
	}
	
	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
	
	public void clearOptions() {
		Component com[] = optionPanel.getComponents();
		for (int i = 0; i < com.length; i++) {
			((JLabel) com[i]).setText("");
		}
	}
	
	/**
	 * With a model, the view is left to the model. Without one, DISPLAY mode shows the value as a
	 * set value, and every other mode puts it in the entry label, switching to VALUE if needed.
	 */
	public void enterValue(int val) {
		if (modell != null) {
			modell.enterValue(val, this.row, this.col);
		}
		else {
			System.out.println("Enter Value " + val);
			switch (this.mode) {
			case SE_DISPLAY:
				showSetVal(val);
				break;
			case SE_VALUE:
				showPlayVal(val);
				break;
			case SE_OPTION:
				showPlayVal(val);
				break;
			case SE_AVAILABLES:
				showPlayVal(val);
				break;
			}
		}
	}

	/**
	 * Values of 0 or below blank the label: 5 shows "5", 0 shows "".
	 */
	public void showSetVal(int val) {
		if (val > 0)
			disp.setText("" + val);
		else
			disp.setText("");
		setMode(SE_DISPLAY);
	}
	
	/**
	 * Returns 0 outside the SE_VALUE view or when the text is blank. Text that is not a number
	 * throws NumberFormatException.
	 */
	public int getPlayVal() {
		if (mode != SE_VALUE)
			return 0;
		if ("".equals(enter.getText().trim()))
			return 0;
		else
			return Integer.parseInt(enter.getText());
	}
	
	public void showPlayVal(int val) {
		if (val > 0)
			enter.setText("" + val);
		else
			enter.setText("");
		setMode(SE_VALUE);
	}

	/*
	 * Die Felder haben schon ihre Daten (Optionen) an "this" übertragen.
	 */
	public void showOptions() {
		setMode(SE_OPTION);
	}
	
	/**
	 * Index i holds the number parsed from the i-th option label; index 0 and blank labels give 0.
	 * For example, a third label showing "3" gives val[3] = 3. Other non-blank text throws
	 * NumberFormatException.
	 */
	public int [] getOptions() {
		int [] val = new int[SudokuConstants.DSIZE + 1];
		for (int i = 0; i <= SudokuConstants.DSIZE; i++) 
			val[i] = 0;
		for (int i = 1; i <= SudokuConstants.DSIZE; i++) {
			// Component i-1 stands for digit i, since init adds the labels in order from 1 to
			// DSIZE.
			String t = ((SLabel)optionPanel.getComponent(i-1)).getText();
			if (!"".equals(t.trim()))
				val[i] = Integer.parseInt(t);
		}
		return val;
	}
	
	/**
	 * Reads val[1] to val[DSIZE] and ignores val[0], so the array needs at least DSIZE+1 entries.
	 * The view is not changed.
	 */
	public void setOptions(int [] val) {
		for (int i = 1; i <= SudokuConstants.DSIZE; i++) {
			if (val[i] > 0)
				((SLabel)optionPanel.getComponent(i-1)).setText("" + val[i]);
			else
				((SLabel)optionPanel.getComponent(i-1)).setText("");			
		}
	}
	
	/**
	 * Uses the same 1-based layout as setOptions, but overwrites the digit labels that init put
	 * into the candidate grid and then switches to that view.
	 */
	public void showTips(int [] val) {
		for (int i = 1; i <= SudokuConstants.DSIZE; i++) {
			if (val[i] > 0)
				((SLabel)selectionPanel.getComponent(i-1)).setText("" + val[i]);
			else 
				((SLabel)selectionPanel.getComponent(i-1)).setText("");
		}
		setMode(SE_AVAILABLES);
	}
	
	/**
	 * remove(0) drops whichever view is shown now, which holds only while the panel has exactly
	 * one child. doLayout runs even when the mode is unchanged.
	 */
	private void setMode(int m) {
		if (this.mode != m) {
			this.mode = m;
			switch (this.mode) {
			case SE_DISPLAY :
				this.remove(0);
				this.add(disp, BorderLayout.CENTER);
				disp.setForeground(Color.BLUE);
				this.setForeground(Color.BLUE);
				break;
			case SE_VALUE :
				this.remove(0);
				this.add(enter, BorderLayout.CENTER);
				this.setForeground(Color.BLACK);
				break;
			case SE_OPTION :
				this.remove(0);
				this.add(optionPanel, BorderLayout.CENTER);
				this.setForeground(Color.BLACK);
				break;
			case SE_AVAILABLES :
				this.remove(0);
				this.add(selectionPanel, BorderLayout.CENTER);
				this.setForeground(Color.GREEN);
				selectionPanel.setForeground(Color.MAGENTA);
				break;
			}
		}
		this.doLayout();
	}

	void init() {
		// One listener bound to this entry is shared by every label.
		SLabelListener sll = new SLabelListener(this);
		disp = new SLabel(" ", sll);
		enter = new SLabel(" ", sll);
		for (int i = 0; i < SudokuConstants.DSIZE; i++) {
			SLabel sl = new SLabel("" + (i + 1), sll);
			this.selectionPanel.add(sl);
			sl = new SLabel(" ", sll);
			this.optionPanel.add(sl);
		}
		selectionPanel.setOpaque(false);
		optionPanel.setOpaque(false);
		this.setOpaque(true);
		// add without a constraint puts disp in BorderLayout's center, making it the component 0
		// that setMode later removes.
		this.add(disp);
		disp.setForeground(Color.BLUE);
		this.setBackground(Color.WHITE);
	}

	/**
	 * For example "Sudoku-Entry mode=VALUE row=2 col=4".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Sudoku-Entry ");
		sb.append("mode=");
		sb.append(se_text[this.mode]);
		sb.append(" row=");
		sb.append(row);
		sb.append(" col=");
		sb.append(col);
		return sb.toString();
	}

	public int getMode() {
		return this.mode;
	}
	
	/**
	 * View buttons go through setMode; color buttons only change the background.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == tbValues)
			setMode(SE_VALUE);
		if (source == tbOption)
			setMode(SE_OPTION);
		if (source == tbAvailables)
			setMode(SE_AVAILABLES);
		if (source == tbDisplay)
			setMode(SE_DISPLAY);
		if (source == tcr)
			setBackground(Color.RED);
		if (source == tcb)
			setBackground(Color.BLUE);
		if (source == tcg)
			setBackground(Color.GREEN);
	}

	/**
	 * Runs without a model, so enterValue is never passed on to one.
	 */
	public static void main(String[] args) {
		JFrame testframe = new JFrame("Test SudokuEntry");
		testframe.setLayout(new BorderLayout());

		SudokuEntry sd = new SudokuEntry();
		JPanel c = new JPanel(new WSGridLayout(0, 1, 5, 5));
		c.add(sd.tbValues);
		c.add(sd.tbOption);
		c.add(sd.tbAvailables);
		c.add(sd.tbDisplay);
		c.add(sd.tcr);
		c.add(sd.tcg);
		c.add(sd.tcb);
		testframe.add(c, BorderLayout.EAST);
		sd.tbValues.addActionListener(sd);
		sd.tbOption.addActionListener(sd);
		sd.tbAvailables.addActionListener(sd);
		sd.tbDisplay.addActionListener(sd);
		sd.tcr.addActionListener(sd);
		sd.tcb.addActionListener(sd);
		sd.tcg.addActionListener(sd);
		testframe.add(sd, BorderLayout.CENTER);
		testframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		testframe.setBounds(100, 100, 300, 200);
		testframe.doLayout();
		testframe.setVisible(true);
	}
}
