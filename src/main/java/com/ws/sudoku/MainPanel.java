/*
 * Builds and drives the Swing window of a Sudoku game: a board of SudokuEntry cells, a control
 * column of buttons and combo boxes, a title and a message line. Button clicks arrive in
 * actionPerformed and call the shared SudokuModell directly. Combo-box selections and the two
 * generators instead run on their own threads and lock the model, so only one of them changes it
 * at a time. After each change refreshAll copies every cell's data into its entry and rewrites the
 * message line. The volatile building flag is shared between the event thread and a running
 * Builder: 0 means idle, 2 means running, 1 means stop requested.
 */
package com.ws.sudoku;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessControlException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ws.DefaultFont;
import ws.tools.WSGridLayout;

/**
 * The panel is its own listener for all buttons and combo boxes, so each handler tells its source
 * apart by comparing the event source with the stored components.
 */
public class MainPanel extends JPanel implements ActionListener,  ItemListener {
   

	private static final long serialVersionUID = 4L;
		/**
		 * Read in the generator loop conditions on the Builder thread and written on the event
		 * thread; volatile makes a cancel click visible to the loop.
		 */
		public volatile    int building =0;
	    
	    /**
	     * Handles one combo-box selection off the event thread; itemStateChanged creates one
	     * instance per selected item.
	     */
	    class RunItemEvent implements Runnable{
	    	 ItemEvent e=null;
	    	 RunItemEvent(ItemEvent e){
	    		 this.e=e;
	    	 }
	    	 
			@Override
			public void run() {
				// A selection fired before init has created the model is dropped here.
				if (modell==null) return;
				// Waits for a running Builder or an earlier item event, so only one changes the
				// model at a time.
				synchronized (modell) {
		        if (e.getSource()==testPower) {
		            // The selected index maps into a parallel constant table, so the combo items
		            // must stay in the same order as tp_text and tp_TestPower.
		            modell.setTestPower(SudokuConstants.tp_TestPower[testPower.getSelectedIndex()]);
		            modell.testSudoku();
		            refreshAll();
		        }
		        if (e.getSource()==testDisplay) {
		            modell.setPlayMode(SudokuConstants.td_PlayMode[testDisplay.getSelectedIndex()]);
		            modell.testSudoku();
		            refreshAll();
		        }
		        // Help actions work once: the chosen mode is applied for a single test and
		        // refresh, then the play mode from the display box is restored.
		        if (e.getSource()==helpActions) {
		        	JComboBox c=(JComboBox)e.getSource();
		        	int csel=c.getSelectedIndex();
		        	// Index 0 is treated as the resting entry and does nothing.
		        	if (csel==0) return;
		        	// Resetting to 0 lets the same help be picked again; the selection event this
		        	// fires ends at the index check above.
		        	c.setSelectedIndex(0);
		        	// Full mode is set only long enough to test, activate the test options and
		        	// redraw once, so the extra display is not kept for later refreshes.
		        	if (SudokuConstants.ha_PlayMode[csel]==SudokuConstants.PM_FULL) {
		        		modell.setPlayMode(SudokuConstants.PM_FULL);
		        		modell.testSudoku();
		        		modell.activateTestOptions();
		        		refreshAll();
		        		modell.setPlayMode(SudokuConstants.td_PlayMode[testDisplay.getSelectedIndex()]);
		        		return;
		        	}
		        	if (SudokuConstants.ha_PlayMode[csel]==SudokuConstants.PM_EXPLAIN) {
		        		MessageFrame mf=new MessageFrame("Lösungsweg");
		        		// While the comment target is set, testSudoku writes its solving steps
		        		// into the frame's text area; resetComments stops that after the single
		        		// test.
		        		SudokuModell.setComments(mf.getMessageArea());
		        		modell.testSudoku();
		        		refreshAll();
		        		mf.pack();
		        		mf.setLocation(helpActions.getLocationOnScreen());
		        		mf.setVisible(true);
		        		try {
		        			// If the runtime lacks this method or forbids it, the error is
		        			// swallowed and the frame stays a normal window.
		        			mf.setAlwaysOnTop(true);
		        		} catch(java.lang.NoSuchMethodError   |  
		        				AccessControlException  nsme) {};
		        		SudokuModell.resetComments();
		        		modell.setPlayMode(SudokuConstants.td_PlayMode[testDisplay.getSelectedIndex()]);
		        		return;
		        	} 
		            modell.setPlayMode(SudokuConstants.ha_PlayMode[csel]);
		            modell.testSudoku();
		            
		            // For tips, the entries receive the model's current options before the normal
		            // play mode is restored, so the tips stay visible in the entries.
		            if (SudokuConstants.ha_PlayMode[csel]==SudokuConstants.PM_TIPS) {
		            	// entries neu setzen
		                for (int r=0; r<SudokuConstants.DSIZE; r++) {
		                	for (int ci=0; ci<SudokuConstants.DSIZE; ci++) {
		                		sEntry[r][ci].setOptions(modell.sData[r][ci].options);
		                		
		                	}
		                }
		                modell.setPlayMode(SudokuConstants.td_PlayMode[testDisplay.getSelectedIndex()]);
		                refreshAll();
		                return;
		            }
		            refreshAll();
		            modell.setPlayMode(SudokuConstants.td_PlayMode[testDisplay.getSelectedIndex()]);
		            
		        }
				}
			}
	    	
	    }
	   
	    
	    /**
	     * Board background; cb1 and cb2 color the section labels and the title.
	     */
	    Color cb0=new Color(150,150,255);
	    Color cb1=new Color(200,200,255);
	    Color cb2=new Color(0,215,255);
	    
	    class MessageLabel extends JLabel  {
	    	
			private static final long serialVersionUID = 1L;
			public MessageLabel() {
	    		super("",SwingConstants.LEFT);
	    		reset();
	        }  
			
			/**
			 * Restores the white background and the default info text. Handlers call it first so
			 * that earlier warnings or red backgrounds do not stay behind.
			 */
			public void reset() {
    			setBackground(Color.WHITE);
    			setText("Copyright (C) 2006, 2018: Erika Musterfrau, Muster Beratung - siehe \"Anleitung\" Java-Version: "+System.getProperty("java.version"));    			
			}
	    }
	    
	    /**
	     * Holds SIZE x SIZE box panels, each filled in init with SIZE x SIZE entries, which gives
	     * DSIZE x DSIZE cells in all.
	     */
	    protected JPanel sudokuPanel=new JPanel(new GridLayout(SudokuConstants.SIZE,SudokuConstants.SIZE,5,5)); // alle Felder
	    protected JPanel messagePanel=new JPanel(new GridLayout(1,0)); // Message-Panel
	    /**
	     * Gleiches Verhalten, aber bei einer Höhe unter 800 Pixel werden
	     * Abstände und Font-Größe verhältnisgleich verkleinert.
	     */
	    private class ControlPanel extends JPanel{
			private static final long serialVersionUID = 1L;
			 /**
			  * The layout is kept as a field so doLayout can change its vertical gap before each
			  * layout pass.
			  */
			 WSGridLayout lm = new WSGridLayout(0,1,5,5);
			 float fs = 12;
			 ControlPanel() {
				 super();
				 this.setLayout(lm);
				 // The starting font size is stored once and is the base for all scaling, so
				 // repeated layouts do not shrink the font step by step.
				 fs = getFont().getSize2D();
			 }
			  @Override
			public void doLayout() {
				  // Both gap and font scale with h/800. For example, h = 600 gives a gap of
				  // 5*600/800 = 3 (integer division) and, with fs = 12, a font of 9.
				  int h = this.getSize().height;
				 if (h < 800) {
					 lm.setVgap(5*h/800);
					 DefaultFont.setDefaultFontSize(this, fs*h/800);
				 } else {
					 lm.setVgap(5);
					 DefaultFont.setDefaultFontSize(this,fs);
				 }
				 
				 super.doLayout();
				 // If the help-actions box, the last control, still ends below the panel's height,
				 // the font is reduced by another 0.8 points and the layout runs once more.
				 Rectangle rha = helpActions.getBounds();
				 Rectangle rse = getBounds();
				 if (rha.getMaxY() > rse.getHeight()){
					 // letzte Auswahl passt nicht mehr: Font weiter verkleinern
					 DefaultFont.setDefaultFontSize(this,fs*Math.min(h,800)/800-0.8f);
					 super.doLayout();
				 }
			  } 
	    } 
	    
	    /**
	     * Created as an anonymous subclass of ControlPanel, so the scaling doLayout above applies
	     * to it.
	     */
	    protected JPanel controlPanel=new ControlPanel() {
	    };  // alle Auswahlmöglichkeiten

	    
	    /**
	     * Indexed [row][column] of the whole board. init fills it, and refreshAll, the tips branch
	     * and snapshots rely on every slot being set.
	     */
	    protected  SudokuEntry[][] sEntry=new SudokuEntry[SudokuConstants.DSIZE][SudokuConstants.DSIZE];
	    protected SudokuModell  modell=null;
	    protected MessageLabel  messageLabel=new MessageLabel();
	    protected JLabel        titleLabel=new JLabel("Bauen", SwingConstants.CENTER);
	    protected JComboBox     testPower=new JComboBox();
	    protected JComboBox     testDisplay=new JComboBox();
	    protected JComboBox     helpActions=new JComboBox();
	    protected JButton       pbPlay=new JButton("Spielen");
	    protected JButton       pbRestart=new JButton("Spiel neu beginnen");
	    protected JButton       pbBuild=new JButton("Bauen");
	    protected JButton       pbPattern=new JButton("Muster");
	    protected JButton       pbCreate=new JButton("Erzeugen");
	    protected JButton       pbComplete=new JButton("Ergänzen");
	    protected JButton       pbNew=new JButton("Neu");
	    protected JButton       pbHelp=new JButton("Anleitung");
	    /**
	     * Merken stores the entries in snapshot; Zurück is visible only while one exists, and
	     * setMode clears both.
	     */
	    protected JButton       pbSnapshot=new JButton("Merken");
	    protected JButton       pbSnapshotRestore=new JButton("Zurück");
	    protected SudokuMerker  snapshot=null;    
	    /**
	     * Stays null until the first Anleitung click creates it in the handler.
	     */
	    protected HelpFrame     helpFrame=null;
	    

	    /**
	     * Runs one generator on its own thread. The constructor starts it at once, so new
	     * Builder(mode) is the whole call. Mode 0 builds from the current pattern; any other value
	     * builds freely.
	     */
	    private class Builder extends Thread{
	    	int buildMode;
	    	Builder(int mode){
	    		this.buildMode=mode;
	    		start();
	    	}
	    	public void run() {
	            // Holding the model's lock keeps combo-box handlers from changing the model during
	            // generation; they wait and run afterwards.
	            synchronized (modell) {
	            if (buildMode==0) createSudokuPattern();
	            else  createSudoku();
	            }
	            pbPattern.setText("Muster");
	            pbCreate.setText("Erzeugen");
	            // Resetting to 0 after the generator returns re-arms both buttons, whether the
	            // loop ended by reaching its goal, by the attempt limit or by a cancel.
	            building=0;
	    	}
	    }
	    
	    public MainPanel() {
	    	super(new BorderLayout());
	    }
	    
	    
	    /**
	     * Builds the whole UI and must run once before the panel is used. The model is created
	     * only after the combo listeners are attached, so selections made while filling the boxes
	     * hit the null-model guard.
	     */
	    public void init(){
	        Font f=new Font(getFont().getName(), Font.BOLD, getFont().getSize()+2);
	        int row=0;
	        int col=0;

	        // Layout:
	        this.add(sudokuPanel, BorderLayout.CENTER); // alle Felder
	        this.add(messagePanel,BorderLayout.SOUTH); // Message-Panel
	        this.add(controlPanel,BorderLayout.EAST); // alle Auswahlmöglichkeiten
	        this.add(titleLabel,  BorderLayout.NORTH); // Titel

	        // Messageboard:
	        controlPanel.setBackground(Color.WHITE);

	        messagePanel.add(messageLabel);
	        messageLabel.setOpaque(true);
	        // Title
	        titleLabel.setBackground(cb2);
	        titleLabel.setFont(f);

	        // Help-Buttons:
	        controlPanel.add(pbHelp);  pbHelp.addActionListener(this); pbHelp.setBackground(Color.LIGHT_GRAY);

	        // Einstellungen:
	        JLabel l=new JLabel("Einstellungen"); l.setBackground(cb2); controlPanel.add(l);
	        controlPanel.add(new JLabel("Lösungs-Stärke"));
	        // Selecting "egal" during setup fires an item event, but it is ignored because modell
	        // is still null here.
	        controlPanel.add(testPower); for (int i=0; i<SudokuConstants.tp_text.length; i++) testPower.addItem(SudokuConstants.tp_text[i]); testPower.addItemListener(this); testPower.setSelectedItem("egal");
	        controlPanel.add(new JLabel("Lösungs-Anzeige"));
	        controlPanel.add(testDisplay); for (int i=0; i<SudokuConstants.td_text.length; i++) testDisplay.addItem(SudokuConstants.td_text[i]); testDisplay.addItemListener(this); testDisplay.setSelectedIndex(1);


	        // Values and Options:
	        l=new JLabel("Erstellen"); l.setBackground(cb1); controlPanel.add(l);
	        controlPanel.add(pbNew);       pbNew.addActionListener(this);       pbNew.setBackground(Color.LIGHT_GRAY);
	        controlPanel.add(pbCreate);    pbCreate.addActionListener(this);    pbCreate.setBackground(Color.LIGHT_GRAY);
	        // pbComplete gets a listener and background but is not added to the control panel.
	        pbComplete.setBackground(Color.LIGHT_GRAY);
	        controlPanel.add(pbBuild);     pbBuild.addActionListener(this);     pbBuild.setBackground(Color.LIGHT_GRAY);
	        controlPanel.add(pbPattern);     pbPattern.addActionListener(this);     pbPattern.setBackground(Color.LIGHT_GRAY);
	        pbComplete.addActionListener(this);   pbComplete.setBackground(Color.LIGHT_GRAY);
	        
	        // GAME:
	        l=new JLabel("Ausführen"); l.setBackground(cb1); controlPanel.add(l);
	        controlPanel.add(pbPlay);      pbPlay.addActionListener(this);      pbPlay.setBackground(Color.LIGHT_GRAY);
	        controlPanel.add(pbRestart);      pbRestart.addActionListener(this);      pbRestart.setBackground(Color.LIGHT_GRAY);
	        controlPanel.add(pbSnapshot);  pbSnapshot.addActionListener(this);  pbSnapshot.setBackground(Color.LIGHT_GRAY);
	        controlPanel.add(pbSnapshotRestore);  pbSnapshotRestore.addActionListener(this);  pbSnapshotRestore.setBackground(Color.LIGHT_GRAY);
	        pbSnapshotRestore.setVisible(false);

	        // GAME-Options:
	        for (int i=0; i<SudokuConstants.ha_text.length; i++) helpActions.addItem(SudokuConstants.ha_text[i]); 
	        l=new JLabel("einmalige Hilfen"); l.setBackground(cb2); controlPanel.add(l);
	        controlPanel.add(helpActions); helpActions.addItemListener(this);


	        // Modell erzeugen
	        modell=new SudokuModell(this);

	        // Sudoku-Zellen:
	        sudokuPanel.setBackground(cb0);

	        // fsnr numbers the boxes row by row across the board.
	        for (int fsnr=0; fsnr<SudokuConstants.DSIZE; fsnr++) {
	            JPanel fsp=new JPanel(new GridLayout(SudokuConstants.SIZE,SudokuConstants.SIZE,3,3));
	            fsp.setBackground(Color.GRAY);
	            sudokuPanel.add(fsp);
	            for (row=0; row<SudokuConstants.SIZE; row++) {
	                for (col=0; col<SudokuConstants.SIZE; col++) {
	                    SudokuEntry e=new SudokuEntry(modell);
	                    fsp.add(e);
	                    // Converts a box and local position to board coordinates. With SIZE = 4
	                    // and fsnr = 6: r = (6/4)*4 = 4, so eRow = 4 + row and eCol = (6-4)*4 +
	                    // col = 8 + col, i.e. rows 4 to 7 and columns 8 to 11.
	                    int r=(fsnr/SudokuConstants.SIZE)*SudokuConstants.SIZE;
	                    int eRow=r+row; int eCol=(fsnr-r)*SudokuConstants.SIZE + col;
	                    sEntry[eRow][eCol]=e;
	                    
	                    e.setRowCol(eRow,eCol);
	                }
	            }
	        }

	        // Default:

	        modell.setTestPower(SudokuConstants.tp_TestPower[testPower.getSelectedIndex()]);
	        // Pushes the initial combo selections into the model, because the selection events
	        // during setup were dropped.
	        modell.setPlayMode(SudokuConstants.td_PlayMode[testDisplay.getSelectedIndex()]);

	    }

	    /**
	     * Every branch is an independent if, so exactly the branch for the source component runs.
	     * The message line is reset first, for every button.
	     */
	    public void actionPerformed(ActionEvent e) {
	    	messageLabel.reset();
	        if (e.getSource()==pbNew) {     setMode(SudokuConstants.BUILD); modell.clear(); refreshAll(); }
	        if (e.getSource()==pbPattern){
	            // The same button starts or cancels. Starting sets building = 2; a second click
	            // while it is 2 sets it to 1, which the generator loop checks to stop. The Builder
	            // sets it back to 0 when it ends.
	            if (building==0){
	            	building=2;
	                messageLabel.setText("Sudoku nach Muster erzeugen"); // wird wieder überschrieben
	                new Builder(0);
	                pbPattern.setText("unterbrechen");
	            } else{
	                // Pattern and create share the flag, so clicking either button while the other
	                // generator runs also requests a stop.
	                if (building==2){titleLabel.setText("Abbruch - bitte warten"); messageLabel.setText("Abbruch - bitte warten"); building=1;}
	                pbPattern.setText("Muster");
	            }
	        }
	        if (e.getSource()==pbCreate) {
	            if (building==0) {
	            	building=2;
	            	new Builder(1); 
	            	pbCreate.setText("unterbrechen"); 
	            }
	            else {   
	            	if (building==2){titleLabel.setText("Abbruch - bitte warten"); messageLabel.setText("Abbruch - bitte warten"); building=1;} 
	            	pbCreate.setText("Erzeugen"); 
	            }
	        }
	        // Runs 50 free generations on the event thread and keeps the hardest one. Ties on
	        // difficulty go to the attempt with the larger test-result count at that difficulty
	        // level. For example, with difficulties 3, 5 and 5, the third replaces the second only
	        // if its count at index 5 is higher.
	        if (e.getSource()==pbComplete) {
	        	SudokuCellData[][] store=new SudokuCellData[SudokuConstants.DSIZE][SudokuConstants.DSIZE];
	        	int res[] = new int [50];
	        	int resMax=0;
	        	int resMax2=0;
	        	for(int i=0;i<50;i++) {
	        		modell.setMode(SudokuConstants.BUILD);modell.clear(); modell.createSudoku(true); res[i]=modell.getTestDifficulty();
	        		boolean better=false;
	        		if (res[i]>resMax) {
	        			resMax=res[i];
	        			resMax2=modell.getTestResult()[resMax];
	        			better=true;
	        		}
	        		else if (res[i]==resMax && modell.getTestResult()[resMax]>resMax2) {
	        			resMax2=modell.getTestResult()[resMax];
	        			better=true;
	        		}
	        		if (better) {
		        		// Cloned copies are stored because the next attempt clears and reuses the
		        		// model's cells.
		        		for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++)  store[r][c]=modell.sData[r][c].getClone();
	        		}
	        	}
	        	// The stored clones are put back into the model directly as its cell objects, then
	        	// retested so statuses and options match the kept puzzle.
	        	for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++)  modell.sData[r][c]=store[r][c];
	            modell.testSudoku(); 
	            refreshAll();        	
	        }
	        if (e.getSource()==pbBuild) {
	            modell.clearBuild();
	            setMode(SudokuConstants.BUILD); 
	            
	            refreshAll();

	        }
	        if (e.getSource()==pbPlay) { setMode(SudokuConstants.PLAY); }
	        // Returns to play mode and clears the played values through clearBuild, keeping the
	        // given values.
	        if (e.getSource()==pbRestart) {setMode(SudokuConstants.PLAY); modell.clearBuild(); refreshAll();}
	        if (e.getSource()==pbSnapshot) { 
	          
	            snapshot=new SudokuMerker(sEntry); 
	            pbSnapshotRestore.setVisible(true);
	            
	        } // speichert den aktuellen Stand
	        // The null check covers a click arriving after setMode has discarded the snapshot.
	        if (e.getSource()==pbSnapshotRestore && snapshot!=null) { snapshot.setActive(); }
	        if (e.getSource()==pbHelp) { 
	        	try {
	        		// On the first click helpFrame is null, so this call throws; the handler then
	        		// creates and initializes the frame and shows it. Any other exception from
	        		// showHelp also leads to a new frame.
	        		helpFrame.showHelp(pbHelp.getLocationOnScreen()); 
	        	} catch (Exception ex) {
	        		helpFrame=new HelpFrame();
	        		helpFrame.init();
	        		helpFrame.showHelp(pbHelp.getLocationOnScreen());
	        	}
	        }       
	        
	    }



	    /**
	     * Redraws every cell, then shows the test result when a play mode is active; with play
	     * mode 0 only the default info text appears.
	     */
	    public void refreshAll() {
	        for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++) refreshEntry(r,c);
	        if (modell.playMode>0) { showTestResult(); }
	        else messageLabel.reset();
	    }

	    public void refreshEntry(int r, int c) {
	        SudokuCellData sd=modell.sData[r][c];
	        // options[0] acts as a marker. An empty cell with a test value and no options yet gets
	        // that value entered as its only option, and the marker is set so this runs once per
	        // cell data.
	        if (sd.value==0 && sd.testValue>0 && sd.options[0]==0) { // betroffenes Feld
	        	sd.options[sd.testValue]=sd.testValue; sd.options[0]=1;
	        }

	        sEntry[r][c].setBackground(Color.WHITE);
	        // The order of checks sets priority: errors first (red, showing the value or the
	        // options), then set values, then played values, then the empty-cell display.
	        if (sd.valStatus==SudokuConstants.VAL_ERROR) { if (sd.value>0) sEntry[r][c].showPlayVal(sd.value); else sEntry[r][c].showTips(sd.options); sEntry[r][c].setBackground(Color.RED); }
	        else if (sd.valStatus==SudokuConstants.VAL_SET && sd.value>0) sEntry[r][c].showSetVal(sd.value);
	        else if (sd.valStatus==SudokuConstants.VAL_PLAY && sd.value>0) sEntry[r][c].showPlayVal(sd.value);
	        else {
	            // In build mode, play modes below tips leave empty cells blank.
	            if (modell.getMode()==SudokuConstants.BUILD && modell.playMode<SudokuConstants.PM_TIPS) 
	            	sEntry[r][c].showSetVal(0);
	            else {
	                // playMode is tested as bit flags: the tips bit picks the tip display and the
	                // colors bit turns on status colors. PM_EXTENDED colors cells even without
	                // that bit.
	                if ( (modell.playMode & SudokuConstants.PM_TIPS)==SudokuConstants.PM_TIPS) sEntry[r][c].showTips(sd.options);
	                else sEntry[r][c].showOptions();
	                if ( (modell.playMode & SudokuConstants.PM_COLORS)==SudokuConstants.PM_COLORS || modell.playMode==SudokuConstants.PM_EXTENDED ) {
	                    if      (sd.valStatus==SudokuConstants.VAL_SINGLE) sEntry[r][c].setBackground(Color.YELLOW);
	                    else if (sd.valStatus==SudokuConstants.VAL_UNIQUE) sEntry[r][c].setBackground(Color.GREEN);
	                    else if (sd.valStatus==SudokuConstants.VAL_ERROR) sEntry[r][c].setBackground(Color.RED);
	                    else if (sd.valStatus==SudokuConstants.VAL_PEER) sEntry[r][c].setBackground(Color.CYAN);
	                    else if (sd.valStatus==SudokuConstants.VAL_DOUBLE) sEntry[r][c].setBackground(Color.CYAN);
	                    else if (sd.valStatus==SudokuConstants.VAL_DIFFICULT_OPTION) sEntry[r][c].setBackground(Color.MAGENTA);
	                    else if (sd.valStatus>=SudokuConstants.VAL_DIFFICULT_OCCUR) sEntry[r][c].setBackground(Color.PINK);
	                }
	            }
	        }
	    }

	    /**
	     * Runs on the Builder thread. It keeps the positions of the given values as a pattern and
	     * creates new puzzles with values in exactly those cells, keeping the best attempt until
	     * cancelled, satisfied or out of attempts.
	     */
	    public void createSudokuPattern(){
	        // If the game is in play mode, the current puzzle becomes the baseline a new attempt
	        // has to beat.
	        boolean betterThanBefore=(modell.mode==SudokuConstants.PLAY);
	        // For the two "don't matter" strengths the target difficulty is fixed at 2, and any
	        // completed attempt may replace the stored one.
	        boolean egal=(modell.testPower==SudokuConstants.TP_DM_PROBS || modell.testPower==SudokuConstants.TP_DONT_MATTER);
	        boolean lastWasGood=false;
	        boolean isGood=false;
	        boolean[][] cellPattern=new boolean[SudokuConstants.DSIZE][SudokuConstants.DSIZE];
	        
	        int[] mTestRes=new int[SudokuConstants.DSIZE*2];
	        int probCount=0;
	        int resZiel=99;
	        setMode(SudokuConstants.BUILD);
	        titleLabel.setText("Erstelle neues Muster-Sudoku");
	        messageLabel.reset();
	        SudokuCellData[][] store=new SudokuCellData[SudokuConstants.DSIZE][SudokuConstants.DSIZE];

	        // Übernimm die bereits enthaltenen Daten als Muster
	        resZiel=modell.getTestPower();
	        if (egal) resZiel=2;
	        // A cell joins the pattern if it holds a given value, or an error-marked cell that
	        // holds a value.
	        for (int i=0; i<SudokuConstants.DSIZE; i++) for (int j=0; j<SudokuConstants.DSIZE; j++)  if (modell.sData[i][j].valStatus==SudokuConstants.VAL_SET || (modell.sData[i][j].valStatus==SudokuConstants.VAL_ERROR && modell.sData[i][j].value!=0)) {
	            cellPattern[i][j]=modell.sData[i][j].value!=0;
	            store[i][j]=modell.sData[i][j].getClone();
	        }

	        if (betterThanBefore) {
	            if (!egal) titleLabel.setText("Erstelle neues schwierigeres Muster-Sudoku");
	            modell.testSudoku();
	            int[] res=modell.getTestResult();
	            // The current puzzle serves as a baseline only if it is not already above the
	            // target; otherwise mTestRes stays all zeros, and the first good attempt is
	            // accepted.
	            if (modell.getTestDifficulty(res)<=resZiel) {
	                for (int k=0; k<mTestRes.length; k++) mTestRes[k]=res[k];
	                probCount=modell.probierCounter[0];
	                System.out.println("Starte bei "+modell.getTestDifficulty(res)+" - Ziel: "+(resZiel)+" "+modell.getTestResultString());
	            }
	        }
	        betterThanBefore=false;
	        
	        
	        modell.clear();
	        // Each pass checks building first, so a cancel click (building = 1) ends the search
	        // before the next attempt.
	        for (int i=0; building>1 && i<SudokuConstants.BUILD_VERSUCHE_MAX; i++) {
	            messageLabel.setText("Versuch "+i);
	            modell.setMode(SudokuConstants.BUILD);
	            isGood=modell.createSudoku(cellPattern);
	                

	            if (isGood) {
	                boolean better=modell.betterThan(mTestRes,probCount);
	                if (better) {
	                    System.out.println("Nehme Versuch "+i+" "+modell.getTestResultString());
	                    mTestRes=modell.getTestResult();
	                    probCount=modell.probierCounter[0];
	                    betterThanBefore=true;
	                    for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++)  store[r][c]=modell.sData[r][c].getClone();
	                    lastWasGood=isGood;
	                    messageLabel.setText("Sudoku erstellen: "+i+".Versuch: "+modell.getTestResultString());
	                }
	                else { // nicht besser - aber evtl. egal
	                    // In "don't matter" mode a non-better attempt is still stored. A failed
	                    // attempt replaces the stored one only until some good attempt has been
	                    // stored; after that only good attempts replace it.
	                    if  (egal  && (!lastWasGood || isGood)) {
	                        lastWasGood=isGood;
		                    for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++)  store[r][c]=modell.sData[r][c].getClone(); // nicht besser, aber trotzdem neu
	                    }
	                }
	            } else {
	                if  (egal  && (!lastWasGood || isGood)) {
	                    lastWasGood=isGood;
	                    for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++)  store[r][c]=modell.sData[r][c].getClone();
	                }
	            }
	            // A good stored result ends the search at once in "don't matter" mode; otherwise
	            // only after BUILD_VERSUCHE attempts. Setting building = 1 reuses the cancel path.
	            if (lastWasGood && (egal || i>SudokuConstants.BUILD_VERSUCHE))
	                building=1;
	        }
	                    
	        // Hole Beste Version
	        for (int r=0; r<SudokuConstants.DSIZE; r++) {
	            for (int c=0; c<SudokuConstants.DSIZE; c++) {
	                // The board is rebuilt from the stored values only, as given values, so play
	                // state, options and statuses of the last attempt are dropped. Cells with no
	                // stored value stay empty.
	                modell.sData[r][c].resetData();
	                try {
	                    if (store[r][c]!=null && store[r][c].value>0) {
	                        modell.sData[r][c].value=store[r][c].value;
	                        modell.sData[r][c].valStatus=SudokuConstants.VAL_SET;
	                    }
	                }catch(NullPointerException nup) {
	                	System.out.println(nup.toString());
	                }
	            }
	        }

	        // Testen:
	        int oldTP=modell.testPower;
	        setMode(SudokuConstants.PLAY);
	        // If the rebuilt puzzle fails the test, the model stays in build mode so the user can
	        // edit it.
	        if (!modell.testSudoku()) modell.setMode(SudokuConstants.BUILD);
	        modell.testPower=oldTP; // nicht überschreiben lassen!

	        // Endergebnis:
	        refreshAll();
	        if (betterThanBefore) titleLabel.setText("Neu erstelltes Sudoku");
	        else titleLabel.setText("Konnte kein schwereres Sudoku erstellen");
	        System.out.println("Ergebnis: "+modell.getTestDifficulty(modell.getTestResult()));

	    }


	    /**
	     * Runs on the Builder thread. It creates whole new puzzles until one reaches the target
	     * difficulty, the user cancels or the attempt limit is hit, keeping the best one found.
	     */
	    public void createSudoku(){
	        boolean betterThanBefore=(modell.mode==SudokuConstants.PLAY);
	        String sbtext="Erstelle neues Sudoku ";
	        setMode(SudokuConstants.BUILD);
	        titleLabel.setText(sbtext);
	        messageLabel.reset();
	        SudokuCellData[][] store=new SudokuCellData[SudokuConstants.DSIZE][SudokuConstants.DSIZE];

	        int[] mTestRes=new int[SudokuConstants.DSIZE*2];
	        // Until an attempt is kept, aktRes counts as difficulty 0, so the loop runs at least once
	        // whenever the target is above 0. It ends once a kept attempt reaches the target.
	        int[] aktRes=new int[SudokuConstants.DSIZE*2];
	        int probCount=0;
	        int resZiel=modell.getTestPower();
	        if (modell.getTestPower()==SudokuConstants.TP_DONT_MATTER  || modell.getTestPower()==SudokuConstants.TP_DM_PROBS) resZiel=2;
	            
	        // In play mode the current puzzle's result is the baseline to beat, but only if it is
	        // not above the target.
	        if (betterThanBefore) { // Rechne die bereits enthaltenen Daten
	            sbtext="Erstelle neues schierigeres Sudoku ";
	            modell.testSudoku();
	            if (modell.getTestDifficulty()<=resZiel) {
	                mTestRes=modell.getTestResult();
	                probCount=modell.probierCounter[0];
	            }
	        }
	        betterThanBefore=false;
	        // After a cancel click building is 1, which fails the first test and stops the loop
	        // before another attempt.
	        for (int i=0; building>1 && i<SudokuConstants.BUILD_VERSUCHE_MAX && (betterThanBefore ? modell.getTestDifficulty(aktRes) : 0)<resZiel; i++) {
	            titleLabel.setText(sbtext+i+". Versuch");
	            modell.setMode(SudokuConstants.BUILD);
	            modell.clear();
	            boolean better=false;
	            if (modell.createSudoku(true)) {
	                better=modell.betterThan(mTestRes,probCount);
	                if (better) {
	                    mTestRes=modell.getTestResult();
	                    aktRes=modell.getTestResult();
	                    probCount=modell.probierCounter[0];
	                    betterThanBefore=true;
	                }
	            }
	            else System.out.println("Versuch "+i+" ist nicht fertig. "+modell.getTestDifficulty(mTestRes)+" / "+probCount);
	            // The first attempt is always stored, even a failed one, so store is filled
	            // whenever the loop ran at least once.
	            if  (better || i==0) {
	                for (int r=0; r<SudokuConstants.DSIZE; r++) for (int c=0; c<SudokuConstants.DSIZE; c++)  store[r][c]=modell.sData[r][c].getClone();
	                messageLabel.setText("Sudoku erstellen: "+i+".Versuch: "+modell.getTestResultString());

	            }
	            // After BUILD_VERSUCHE attempts the search stops at the first solvable state once
	            // any attempt has been kept.
	            if (modell.isSolvable() && (i>SudokuConstants.BUILD_VERSUCHE) && betterThanBefore)
	                building=1;
	        }


	        // Hole Beste Version
	        if (store[0][0]!=null) {
	            for (int r=0; r<SudokuConstants.DSIZE; r++) {
	                for (int c=0; c<SudokuConstants.DSIZE; c++) {
	                    modell.sData[r][c].resetData();
	                    if (store[r][c].value>0) {
	                        modell.sData[r][c].value=store[r][c].value;
	                        modell.sData[r][c].valStatus=SudokuConstants.VAL_SET;
	                    }
	                }
	            }
	        }


	        // Testen:
	        setMode(SudokuConstants.PLAY);
	        modell.testSudoku();

	        // Endergebnis:
	        refreshAll();
	        titleLabel.setText("Neu erstelltes Sudoku");

	    }

	    /**
	     * Writes the status line. A finished puzzle wins over every other message; otherwise
	     * erg[0] selects the text and color: -1 means unsolvable (red), 0 undefined (yellow), 1 or
	     * more solvable (green).
	     */
	    public void showTestResult(){
	        int[] erg=modell.getTestResult();
	        String res="";

	        if (modell.istFertig()) {
	            // Called again on each refresh while the puzzle stays finished.
	            modell.endPlayTime();
	            res="Glückwunsch: Das Sudoku ist gelöst. ("+modell.getPlayTime();
	            int af=modell.getAnzahlFehler();
	            if (af>0)  res=res+" - "+af+" Fehler";
	            res=res+")";
	            messageLabel.setText(res);
	            return;
	        }
	        if (modell.playMode==SudokuConstants.PM_NOTHING)      { messageLabel.reset(); return; } // - Infotext
	        if (modell.testPower==SudokuConstants.TP_NOTHING)      { messageLabel.reset(); return; } // - Infotext
	        if (erg[0]==-1)     { res="FEHLER: Das Sudoku ist nicht lösbar."; messageLabel.setBackground(Color.RED); messageLabel.setText(res); return;}
	        if (erg[0]==0)      { res="Das Sudoku ist noch undefiniert "; messageLabel.setBackground(Color.YELLOW); }
	        if (erg[0]>=1)      { res="Das Sudoku ist noch lösbar "; messageLabel.setBackground(Color.GREEN); }
	        res=res+modell.getTestResultString();

	        // Only the plain tips play mode appends the elapsed play time.
	        if (modell.getPlayMode()==SudokuConstants.PM_TIPS) res=res+" - "+modell.getPlayTime();
	        messageLabel.setText(res);
	    }

	    /**
	     * Any mode change drops the snapshot and hides Zurück. Each known mode updates the model,
	     * redraws and sets the title; any other value only clears the snapshot.
	     */
	    public void setMode(int newMode) {
		      snapshot=null;
		      pbSnapshotRestore.setVisible(false);
		      if (newMode==SudokuConstants.PLAY) { modell.setMode(newMode); refreshAll(); titleLabel.setText("Sudoku lösen");  return;}
		      if (newMode==SudokuConstants.BUILD) { modell.setMode(newMode); refreshAll(); titleLabel.setText("Sudoku bauen"); return; }
		      if (newMode==SudokuConstants.PATTERN) { modell.setMode(newMode); refreshAll(); titleLabel.setText("Sudoku nach Muster bauen"); return; } 

		}

	    /**
	     * Prints the board scaled to a square page-width minus margins. For example, a page 600
	     * wide gives insets 60, a 480 x 480 board drawn at offset (60, 180), framed 2 pixels
	     * outside.
	     */
	    public void printSudoku(PrintJob printJob){
	        JPanel sp=sudokuPanel;
		    Graphics gr=printJob.getGraphics();
		    Dimension size=printJob.getPageDimension();
		    int insets=size.width/10;
		    gr.translate(insets,3*insets);
		    // The panel is resized to the print square so its contents are laid out for the page
		    // before print draws them.
		    sp.setSize(size.width-insets*2,size.width-insets*2);
		    sp.validate();
		    gr.setColor(cb0);
		    gr.draw3DRect(-2,-2,size.width-insets*2+4,size.width-insets*2+4,true);
		    gr.drawRect(-1,-1,size.width-insets*2+2,size.width-insets*2+2);
		    sp.print(gr);
		    sp.validate();

	    }

	    /**
	     * Loads a puzzle from the reader and switches to play mode. Build mode is set first so the
	     * load starts from a build-mode model. A read failure reports in red and leaves build
	     * mode.
	     */
	    public void readSudoku(BufferedReader br){
	        setMode(SudokuConstants.BUILD);
	        try {
	            try {
					modell.loadSudoku(br);
					setMode(SudokuConstants.PLAY);
					refreshAll();
					showTestResult();
				} catch (IOException ex) {
	                System.out.println(ex);
	                messageLabel.setText("Das Einlesen wurde mit einem Fehler abgebrochen.");
	                messageLabel.setBackground(Color.RED);
				}
	            // The reader is closed after a read error as well, since the inner handler does
	            // not leave the outer try. Errors from closing go to the outer handlers.
	            br.close();
	        } catch (FileNotFoundException ex) {
	            System.out.println(ex);
	            messageLabel.setText("Die Datei wurde nicht gefunden.");
	            messageLabel.setBackground(Color.RED);
	        }catch (IOException ex) {
	            System.out.println(ex);
	            messageLabel.setText("Das Einlesen wurde mit einem Fehler abgebrochen.");
	            messageLabel.setBackground(Color.RED);
	        }
	        // After a failed read the error stays in the message line.
	    }

	    /**
	     * Only SELECTED events are handled; a combo change also fires DESELECTED for the old item,
	     * which is ignored. The work runs on a new thread, so the event thread returns at once
	     * while the handler waits for the model's lock.
	     */
	    public void itemStateChanged(ItemEvent e){
	        if (modell==null) return;
	        if (e.getStateChange()!=ItemEvent.SELECTED) return;
	        RunItemEvent t=new RunItemEvent(e);
	        Thread th=new Thread(t);
	        th.start();
	    }

	    
	    
	    public static void main(String[] args) {
	    	// The board size must be set before any MainPanel is constructed, because its field
	    	// initializers size the grid and the entry array from SIZE and DSIZE. SIZE = 4 gives a
	    	// 16 x 16 board.
	    	SudokuConstants.SIZE=4;
	    	SudokuConstants.DSIZE=SudokuConstants.SIZE*SudokuConstants.SIZE;
	        new MainFrame();
	        
	    }

	}
