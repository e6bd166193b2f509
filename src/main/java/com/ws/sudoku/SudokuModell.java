package com.ws.sudoku;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * Klasse zur Darstellung des Sudokus (ohne grafische Darstellung): enthält das Datenfeld für alle Zeilen, Spalten und Quadrate der Spielfläche<br>
 * Darstellung eines Sudokus als 2-dimensionales Feld (SudokuCellData):
 * <br>Jedes Feldelement enthält den aktuellen Wert (value) 
 * und die bisherigen Kandidaten (options [1 .. DSIZE]). 
 * <br>Sobald in einem Feldelement ein Wert gesetzt wird, 
 * wird dieser Kandidatenwert in allen Feldelementen derselben Zeile, Spalte und desselben Quadrats
 * gelöscht
 */ 

public class SudokuModell {
	/**
	 * When set, every log line also goes to standard output.
	 */
	static boolean showTestlog = false;
	/**
	 * Static, so shared with the copies built by probieren.
	 */
	static boolean firstTestCall = true;
	static JTextArea comments = null;
	static Vector<int []> commentsVerszeichnis = null;
	
	int musterStufe = 0;    //  Zur Erzeugung von Sudokus: Vorgabemuster-Stufe
	SudokuCellData sData [][] = new SudokuCellData [SudokuConstants.DSIZE] [SudokuConstants.DSIZE];    //  Datenfeld für das Sudoku
	SudokuSet sDataSets [] = new SudokuSet[3 * SudokuConstants.DSIZE];      //  Enthält jeweils Verweise auf die Original-Zellen 
	MainPanel mainPanel = null;    //  Verweis auf Hauptmaske, die auch grafische Elemente enthält
	protected int anzahlFehler = 0;
	int testPower = 0;        //  Wie systematisch wird getestet (Einstellmöglichkeit, um Muster zu erzeugen)
	int mode = SudokuConstants.BUILD;    //  BUILD (Default): Eingabe der Vorgabewerte, alle Zellen veränderbar
	                           //  sonst: Vorgabewerte sind nicht mehr veränderbar
	int playMode = 0;          //  0: wie eingegeben, 
	                           //  15: alle möglichen Kandidaten werden eingeblendet
	/**  Endergebnis des Tests: Anzahl Werte, die mit der jeweiligen Methode gesetzt wurden:
	     Index: 0: 1 = fertig, 0 = nicht fertig, -1 = nicht lösbar
	            1: nur noch ein Kandidat in der Zelle
	            2: Wert nur noch an einer Stelle in Zeile, Spalte oder Quadrat
	            3: Kandidatengruppe der Größe 2 (testFindOptions)
	            4: Wertgruppe der Größe 2 (testFindOccurrences)
	     danach für Gruppengröße n ab 3:
	            2n-1: Kandidatengruppe der Größe n
	            2n:   Wertgruppe der Größe n */
	int testResult [] = new int [SudokuConstants.DSIZE*2];
	/** Probieren: Index 0 enthält die Anzahl der Probierschritte, die folgenden Einträge das Ergebnis je Schritt */
	int probierCounter [] = new int [10];
	/**
	 * Reset to true at the start of every test run and cleared by any conflict or empty candidate
	 * list.
	 */
	boolean solvable = false;  //  Test: ist das aktuelle Sudoku noch lösbar?
	long playStart = System.currentTimeMillis ();
	long playEnd = 0;
	boolean autobuild = false;  //  True, wenn gerade ein künstliches Sudoku erzeugt wird
	
	/** Erstellen des Sudoku-Objekts. <br> 
		Anlegen der Arrays für Zeilen, Spalten und Quadrate, damit die Zellen mit diesen genannten Feldern verknüpft werden */
	public SudokuModell () {
        // Alle erforderlichen Sudoku Sets anlegen
        for (int i = 0; i < (3 * SudokuConstants.DSIZE); i++) sDataSets[i] = new SudokuSet (i);
        
        /* Anlegen der Zellen-Objekte für das 2-dimensionale Feld,                    
           Verknüpfen mit Arrays für Zeile, Spalte, Quadrat */
        for (int r = 0; r < SudokuConstants.DSIZE; r++) {    //  r für Zeile (row)
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {    //  c für Spalte (column)
            	// sDataSets holds rows at 0..DSIZE-1, columns at DSIZE..2*DSIZE-1 and squares at
            	// 2*DSIZE..3*DSIZE-1; all sets point to the same cell objects as sData, so a
            	// change through a set is seen in sData.
            	SudokuCellData sd = new SudokuCellData (r, c);
            	sData [r][c] = sd;
            	//  Datensatz von Sudoku in Zeilen-Datensatz einfügen
            	sDataSets[r].set[c] = sd;
            	// setNumbers holds the indexes of the cell's row, column and square set, in this
            	// order; testSudokuSetValue walks exactly these three sets.
            	sd.setNumbers[0] = r;
            	//  Datensatz von Sudoku in Spalten-Datensatz einfügen
            	sDataSets[SudokuConstants.DSIZE + c].set[r] = sd;
            	sd.setNumbers[1] = (SudokuConstants.DSIZE + c);
            	//  Datensatz von Sudoku in Quadrat-Datensatz einfügen
            	int field = (r/ SudokuConstants.SIZE * SudokuConstants.SIZE) + (c / SudokuConstants.SIZE);    //  Nummer des Quadrats von 0 startend
            	// fpos is the position inside the square, (r mod SIZE)*SIZE + (c mod SIZE); with
            	// SIZE 3, r 4 and c 7 give 1*3 + 1 = 4.
            	int fpos =((r - ((r /  SudokuConstants.SIZE) * SudokuConstants.SIZE))*  SudokuConstants.SIZE) + c - ((c /  SudokuConstants.SIZE) *  SudokuConstants.SIZE);
            	sDataSets[(2 * SudokuConstants.DSIZE) + field].set[fpos] = sd;
            	sd.setNumbers[2] = (2 * SudokuConstants.DSIZE) + field;
            }
        }
	}

	public SudokuModell (MainPanel mp) {
		this ();
		this.mainPanel = mp;
	}

    /** Anlegen eines SudokuModell, das alle Testfelder enthält (Values und Options aufgenommen)
     * @return SudokuModell */
	public SudokuModell createTestModell () {
		// The copy takes every testValue as a fixed value (valStatus 0) and testOptions as its
		// options, so it starts from what this model has deduced so far, not only from the entered
		// values.
		SudokuModell sm = new SudokuModell ();
		sm.setMode (SudokuConstants.BUILD);
		for (int r = 0; r < SudokuConstants.DSIZE; r++) {
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {
            	if (sData[r][c].testValue > 0) {
            		sm.sData[r][c].value = sData[r][c].testValue;
            		sm.sData[r][c].valStatus = SudokuConstants.VAL_SET;
            	}
            	for (int o = 0; o < sData[r][c].testOptions.length; o++) {
            		sm.sData[r][c].options[o] = sData[r][c].testOptions [o];
            	}
            }
		}
		// testPower 19 stays below the 21 that step 6 of testSudoku needs, so a copy never starts
		// trial and error itself and the nesting stops after one level.
		sm.setTestPower (SudokuConstants.TP_SEVEN);
		return sm;
	}
	
	static void setComments (JTextArea c){
		comments = c;
		commentsVerszeichnis = new Vector<int []> ();
	}
	static void resetComments (){
		comments = null;
		commentsVerszeichnis = null;
	}
	static boolean commentContains (int [] eintrag) {
		// Without an index every entry counts as already noted.
		if (commentsVerszeichnis == null) return true;
		// The entry is sorted in place, so the caller's array changes order; sorting makes the
		// comparison independent of order.
		Arrays.sort (eintrag);
        Enumeration<int []> en = commentsVerszeichnis.elements();
        int [] da;
        while (en.hasMoreElements()) {
        	da = en.nextElement();
            if (eintrag.length == da.length) {
            	boolean gleich = true;
            	for (int p = 0; p < da.length; p++) if (da[p] != eintrag [p]) gleich = false;
            	if (gleich) return true;
            }
        }
		return false;
	}
	static void enterComment (int [] eintrag) {
		if (commentsVerszeichnis != null) {
			Arrays.sort (eintrag);
			// The sorted array itself is stored, so later changes to it by the caller affect the
			// index.
			commentsVerszeichnis.add (eintrag);
		}
	}
	
	static void testlog (String wo, String t) {
		// The first letter of wo selects the label: empty for a single candidate, P for trial and
		// error, Q, Z or S followed by the set number.
		if (wo.length() == 0) wo = "Single: ";
		else if (wo.substring(0,1).equals("P")) wo = "Probiert: ";
		else if (wo.substring(0,1).equals("Q")) wo = "Quadrat "+wo.substring(1)+": ";  
		else if (wo.substring(0,1).equals("Z")) wo = "Zeile "+wo.substring(1)+": ";  
		else if (wo.substring(0,1).equals("S")) wo = "Spalte "+wo.substring(1)+": ";
		t = wo + t;
		if (showTestlog) System.out.println (t);
		// Only the outer test run writes to the comments area, and a text already in it is not
		// added again.
		if (comments != null && firstTestCall) {
			if (comments.getText().indexOf(t) == -1) comments.append (" "+t+" \n");
		}
	}
	static void testlogSingle (int row, int col, int value) {
		testlog ("", "In (Zeile/Spalte) "+(row + 1)+" / "+(col + 1)+" geht nur noch "+value+".");
	}
	static void testlogProbiert (int row, int col, int value) {
		testlog ("P", "In (Zeile/Spalte) "+(row + 1)+" / "+(col + 1)+" geht nur noch "+value+".");
	}
	static void testlogUnique (String setName, int row, int col, int value) {
		if (setName.substring(0,1).equals("Q")) testlog (setName, "Der Wert "+value+" geht nur noch in (Zeile/Spalte) "+(row+1)+" / "+(col+1)+".");
		else if (setName.substring(0,1).equals("Z")) testlog (setName, "Der Wert "+value+" geht nur noch in Spalte "+(col+1)+".");
		else if (setName.substring(0,1).equals("S")) testlog (setName, "Der Wert "+value+" geht nur noch in Zeile "+(row+1)+".");
	}
	/** Protokolliert die verbleibenden Kandidaten einer Zelle (row/col 0-beginnend) */
	static void testlogOptions (String setName, int row, int col, int [] values, int start) {
		StringBuffer sb = new StringBuffer (100);
		if (setName.substring(0,1).equals("Q")) {
			sb.append("In (Zeile/Spalte) ");
			sb.append (row + 1);
			sb.append (" / ");
			sb.append (col + 1);
		}
		else if (setName.substring(0,1).equals("Z")) {
			sb.append("In Spalte ");
			sb.append (col + 1);
		}
		else if (setName.substring(0,1).equals("S")) {
			sb.append("In Zeile ");
			sb.append (row + 1);
		}
		sb.append(" gehen nur noch:");
		for (int i = start; i < values.length; i++) 
			if (values[i] > 0) {sb.append(" "); sb.append(values[i]); }
		sb.append(".");
		testlog (setName, sb.toString());
	}
	/** Protokolliert die Werte, die nur noch in einer Zelle möglich sind (row/col 0-beginnend) */ 
	static void testlogOccurs (String setName, int row, int col, int [] values, int start) {
		StringBuffer sb = new StringBuffer (100);
        sb.append("Die Werte");
		for (int i = start; i < values.length; i++) 
			if (values[i] > 0) {sb.append(" "); sb.append(values[i]); }
		if (setName.substring(0,1).equals("Q")) {
			sb.append(" gehen nur noch in (Zeile/Spalte) ");
			sb.append (row + 1);
			sb.append (" / ");
			sb.append (col + 1);
		}
		else if (setName.substring(0,1).equals("Z")) {
			sb.append(" gehen nur noch in Spalte ");
			sb.append (col + 1);
		}
		else if (setName.substring(0,1).equals("S")) {
			sb.append(" gehen nur noch in Zeile ");
			sb.append (row + 1);
		}
		sb.append(".");
		testlog (setName, sb.toString());
		
	}
    /**
     * Ein Sudoku-Wert ohne jede Kontrolle in das Datenfeld setzen. 0-beginnende Zeile und Spalte
     * @param val Wert 0 (löscht den bisherigen Wert)
     * @param row Zeilenposition in der Tabelle
     * @param col Spaltenposition in der Tabelle               
    */
    public void setValue(int val, int row, int col) {
        sData [row] [col].value = val;
        sData [row] [col].testValue = val;
        // valStatus 0 marks a given, 2 an empty cell; the value is not checked against other
        // cells.
        if (val > 0) sData [row] [col].valStatus = SudokuConstants.VAL_SET;
        else sData [row] [col].valStatus = SudokuConstants.VAL_UNDEFINED;
    }
    
    /**
     * Wertänderung in Feldarray setzen, testen, ob Sudoku noch lösbar ist, ggf. Fehler zählen
     * @param val Wert 0 (löscht den bisherigen Wert)
     * @param row Zeilenposition in der Tabelle
     * @param col Spaltenposition in der Tabelle               
    */
    public void enterValue (int val, int row, int col) {
    	// In mode 1 every cell can be changed; in other modes only cells that are not givens.
    	if ((mode == SudokuConstants.BUILD) || (sData[row][col].valStatus != SudokuConstants.VAL_SET)) {
            sData[row][col].value = val;
            sData[row][col].testValue = val;
            if (val > 0) {
            	if (mode == SudokuConstants.BUILD) sData[row][col].valStatus = SudokuConstants.VAL_SET;
            	else sData[row][col].valStatus = SudokuConstants.VAL_PLAY;
            }
            else sData[row][col].valStatus = SudokuConstants.VAL_UNDEFINED;
            // anzahlFehler grows only when the entry leaves the Sudoku unsolvable, not when the
            // solver merely stops without finishing.
            testSudoku();
            if (!isSolvable()) anzahlFehler += 1;
            // playMode 15 shows the current test candidates in every cell after each entry.
            if (playMode == SudokuConstants.PM_FULL) { 
                for (int r = 0; r < SudokuConstants.DSIZE; r++) for (int c = 0; c < SudokuConstants.DSIZE; c++) sData[r][c].activateTestOptions ();
            }
            if (mainPanel != null) mainPanel.refreshAll ();
    	}    //  Wenn Zelle schon fix ist, wird sie nicht geändert
    	else if (mainPanel != null) mainPanel.refreshEntry (row, col);
    }

	/**
	 * res is {1, value, row, column} when a cell with two candidates has exactly one candidate
	 * whose copy stays solvable and is solved completely; otherwise all four entries stay 0.
	 */
	protected int [] probieren() {
		int res [] = new int [4];
		boolean te1 = false, te2 = false, so1 =false, so2 = false;
		SudokuModell sm = null;
		for (int r = 0; r < SudokuConstants.DSIZE; r++) {
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {
            	SudokuCellData sd = sData [r][c];
            	int val1 = 0, val2 = 0;
            	if (sd.options [0] == 2) {
            		for (int i = 1; i <= SudokuConstants.DSIZE; i++) if (sd.options [i] > 0) { 
            			if (val1 > 0) val2 = sd.options [i];
            			else val1 = sd.options [i];
            		}
            		//  Ein Modell erzeugen, das den zweiten Kandidaten verwendet
                	sm = createTestModell();
                	sm.sData[r][c].valStatus = SudokuConstants.VAL_SET;
                	sm.sData[r][c].value = val2;
                	te2 = sm.testSudoku (false);
                	so2 = sm.isSolvable();
                	//  Ein Modell erzeugen, das den ersten Kandidaten verwendet
                	sm = createTestModell();
                	sm.sData[r][c].value = val1;
                	te1 = sm.testSudoku (false);
                	so1 = sm.isSolvable();
                	// If both candidates stay solvable the cell is not decided, and if neither
                	// does nothing is set here; both cases move on to the next cell.
                	if ((so1 || so2) && (so1 != so2)) {
                		if (so1 && te1) {
                			res [0] = 1;
                			res [1] = val1;
                			res [2] = r;
                			res [3] = c;
                			return res;
                		}                			
                		if (so2 && te2) {
                			res [0] = 1;
                			res [1] = val2;
                			res [2] = r;
                			res [3] = c;
                			return res;
                		}                			
                	}
            	}
            }
		}
    	return res;
	}

	/**
    * Das Datenfeld löschen: alle Zeilenfelder, Spaltenfelder, Quadratfelder
    **/
    public void clear() {
        for (int r = 0; r < SudokuConstants.DSIZE; r++) {
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {
                sData [r][c].resetData ();
				if (mainPanel != null) {
	                mainPanel.refreshEntry (r, c);
	                mainPanel.sEntry[r][c].clearOptions();
				}
            }
        }
	for (int i=0; i < testResult.length; i++) testResult [i] = 0;
        solvable = true;
        resetAnzahlFehler ();
        startPlayTime ();
    }
    
    /** Bei allen Zellen bis auf die Vorgabe-Zellen die gesetzten Werte löschen */
    public void clearBuild() {
        for (int r = 0; r < SudokuConstants.DSIZE; r++) {
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {
            	// Givens keep their values; testSudoku then recomputes the test fields from them.
            	if (sData [r][c].valStatus != SudokuConstants.VAL_SET) sData [r][c].value = 0;
				if (mainPanel != null) { mainPanel.sEntry[r][c].clearOptions(); }
            }
        }
        testSudoku ();
        resetAnzahlFehler ();
        startPlayTime ();
    }
    
    public int getAnzahlFehler() {
        return anzahlFehler;
    }
    
    public void resetAnzahlFehler() {
        anzahlFehler = 0;
    }
    
    public int getTestPower() {
        return testPower;
    }
    public void setTestPower(int p) {
        testPower = p;
    }
    
    public int getPlayMode() {
        return playMode;
    }
    public void setPlayMode(int p) {
        playMode = p;
    }
    
    public int getMode() {
        return mode;
    }
    public void setMode(int m) {
    	// Error count and play time are reset only on an actual change of mode.
    	if (mode != m) { resetAnzahlFehler(); startPlayTime (); }
        mode = m;
    }

    /**
     * Die Test-Kandidaten einer Zelle ermitteln
     * @param row Zeilenposition in der Tabelle
     * @param col Spaltenposition in der Tabelle               
     * @return Test-Kandidaten der Zelle
    */
    public int [] getTestOptions (int row, int col) {
        // Returns the cell's own array, so changes by the caller change the model.
        return sData [row][col].testOptions;
    }
    /**
     * Den aktuellen Testwert nach den Tests ermitteln
     * @param row Zeilenposition in der Tabelle
     * @param col Spaltenposition in der Tabelle               
     * @return Testwert der Zelle
    */
    public int getTestValue (int row, int col) {
        return sData [row][col].testValue;
    }

    public boolean isSolvable () {
    	return solvable;
    }

    public int[] getTestResult () {
        // A copy, so a caller can keep it as the comparison value for betterThan.
        int ret [] = new int [testResult.length];
        for (int i = 0; i < ret.length; i++) ret [i] = testResult [i];
        return ret;
    }

    /**
     * Vergleicht das SudokuModell mit einem Testergebnis
     * @param compare         Testergebnis
     * @param probCount       > 0: beim Vergleichsergebnis wurde probiert
     * @return boolean        true wenn das Sudoku lösbar und mindestens so schwierig wie das Vergleichsergebnis ist
    */
    public boolean betterThan (int [] compare, int probCount) {
    	// The level is the highest index with a non-zero count; the score is twice that count plus
    	// the count one index below. E.g. {1,5,3,2,0,...} gives level 3 and score 2*2 + 3 = 7.
    	// Trial and error raises the level by 1 and doubles the score, so the same result with a
    	// trial gives level 4 and score 14.
    	int res = 0, res2 = 0, resc = 0, res2c = 0;
    	if (!isSolvable()) return false;
    	res = getTestDifficulty ();
    	resc = getTestDifficulty (compare);
    	res2 = getTestResult ()[res] * 2;
    	if (res > 1) res2 += getTestResult ()[res - 1];
    	res2c = compare [resc] * 2;
    	if (resc > 1) res2c += compare [resc - 1];
    	if (probierCounter[0] > 0) { res ++; res2 *= 2; }
    	if (probCount > 0) { resc ++; res2c *= 2; }
    	if (res > resc) return true;
    	if (res < resc) return false;
    	// At equal level, an equal score already counts as at least as difficult.
    	if (res2 >= res2c) return true;
    	return false;
    }

    public String getTestResultString () {
    	int max = 0;
    	String erg = "(";
    	// Only counts up to the highest non-zero index are shown; {1,5,3,2,0,...} gives "(5/3/2)".
    	for (max = testResult.length - 1; (max > 1) && (testResult[max] == 0); max--);
    	erg = erg + testResult [1];
    	for (int i = 2; i <= max; i++) erg += "/"+testResult [i];
        erg += ")";
        if (probierCounter[0] > 0) {
        	erg += " probiert: "+probierCounter [1];
        	for (int i = 2; i <= probierCounter[0]; i++) erg = erg + ", " + probierCounter [i];
        }
    	return erg;
    }
    
    public int getTestDifficulty () {
    	int max = 0;
    	// Scans down from the top and stops at index 1, so an all-zero result also gives 1;
    	// {1,5,3,2,0,...} gives 3.
    	for (max = testResult.length - 1; (max > 1) && (testResult[max] == 0); max--);
    	return max;
    }

    public int getTestDifficulty (int [] res) {
    	int max = 0;
    	for (max = res.length - 1; (max > 1) && (res[max] == 0); max--);
    	return max;
    }

    /*  Aktionen beim Setzen des testValue, Löschen der Optionen 
	 */
    void testSudokuSetValue (int value, int row, int col) {
    	SudokuCellData s = sData [row] [col];
    	// Values of 0 or less are never test values; the call only prints a message.
    	if (value <= 0) { 
    		System.out.println ("FEHLER: Versuch testValue auf 0 zu setzen bei "+s.row+"/"+s.col);
    		return;
    	}
    	// A value that is no longer a candidate makes the Sudoku unsolvable. It is still stored as
    	// testValue, and every cell in its row, column and square with the same test value gets
    	// status 9, this cell included; givens only while mode is 1.
    	if (s.testOptions [value] == 0) { 
    		solvable = false; 
    		s.clearTestOptions();
    		s.testValue = value;
    		//  Mehrfachbelegungen in Zeile, Spalte und Quadrat als Fehler markieren
    		for (int sn = 0; sn < s.setNumbers.length; sn++) {
    			SudokuSet set = sDataSets[s.setNumbers[sn]];
    			for (int v = 0; v < set.set.length; v++) 
    				if (set.set[v].testValue == value && (set.set[v].valStatus != SudokuConstants.VAL_SET || mode == SudokuConstants.BUILD)) {
    					set.set[v].valStatus = SudokuConstants.VAL_ERROR;
    				}
    		}
    		return; 
    	}
        s.testValue = value;
    	/*  Die Optionen des gefundenen Wertes in Zeile, Spalte und Quadrat löschen, Anzahl Optionen reduzieren */
        s.clearTestOptions();
    	for (int snr = 0; snr < 3; snr++) { 
    		SudokuSet sd = sDataSets [s.setNumbers [snr]];
		 	// Candidate arrays keep each value at its own index (entry v is v or 0) and their
		 	// count at index 0; cells with count 0 are skipped, so the count never drops below 0.
		 	for (int p = 0; p < SudokuConstants.DSIZE; p++) if (sd.set[p].testOptions [0] > 0 && sd.set[p].testOptions [value] == value) {
		 		sd.set[p].testOptions [value] = 0;
		 		sd.set[p].testOptions [0]--;
		 	}
		 }
    }

    /*   Rückgabe true, wenn das Sudoku lösbar ist und alle Zellen fehlerfrei gefüllt sind */
    boolean istFertig () {
    	if (!solvable) return false;
        for (int r = 0; r < SudokuConstants.DSIZE; r++) {
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {
            	if (sData [r][c].valStatus == SudokuConstants.VAL_ERROR) return false;
	    	    if (sData [r][c].value == 0) return false;
            }
        }
    	return true;
    }

    /*  Prüft, ob alle Testwerte gesetzt sind; Zellen ohne Kandidaten machen das Sudoku unlösbar.
		Rückgabe true, wenn Sudoku fertig */
    boolean testSudokuIstFertig() {
    	boolean fertig = true;    //  Wird false wenn Bedingung nicht erfüllt ist
        for (int r = 0; r < SudokuConstants.DSIZE; r++) {
            for (int c = 0; c < SudokuConstants.DSIZE; c++) {
            	// An error mark on a cell that has been emptied again is cleared.
            	if (sData [r][c].valStatus == SudokuConstants.VAL_ERROR && sData [r][c].value == 0) sData [r][c].valStatus = SudokuConstants.VAL_UNDEFINED;
            	if (sData [r][c].testValue == 0) {
            		fertig = false;
            		if (sData [r][c].testOptions [0] <= 0) {
                		// An empty cell without test candidates makes the Sudoku unsolvable; it is
                		// marked as an error only in a play mode above 0, or when its options are
                		// empty too and testPower is above 0.
                		if ((playMode > 0) || (sData [r][c].options [0] <= 0 && testPower > 0)) sData [r][c].valStatus = SudokuConstants.VAL_ERROR;
                		solvable = false;
            		}    
            	}
            }
        }
        return fertig;
    }

    /** Das eingegebene Sudoku auf Korrektheit der vorhandenen Werte testen und Kandidatenliste für alle leeren Felder erzeugen */
    public void solveSudoku () {
    	testSudoku ();
    	activateTestOptions ();
    }
    
    public void activateTestOptions () {
    	for (int r = 0; r < SudokuConstants.DSIZE; r++) 
    		for (int c = 0; c < SudokuConstants.DSIZE; c++) sData [r][c].activateTestOptions ();
    }

    /** Wie testSudoku, aber nur die vorbereitenden Schritte */
    public boolean testSudokuSolvable () {
    	int r = 0, c = 0, v = 0;
        solvable = true;
        for (r = 0; r < SudokuConstants.DSIZE; r++) for (c = 0; c < SudokuConstants.DSIZE; c++) sData [r][c].resetTest (mode); 
        //  Übertragen der Wertfelder des Sudokus in die Testfelder unter Prüfung der Lösbarkeit
        for (r = 0; r < SudokuConstants.DSIZE; r++) for (c = 0; c < SudokuConstants.DSIZE; c++) {
            v = sData [r][c].value;
            if (v > 0) testSudokuSetValue (v, r, c);
        }
        activateTestOptions ();
        for (int i=0; i < testResult.length; i++) testResult [i] = 0;
        // Unlike testSudoku this stops after transferring the values; index 0 becomes -1 only when
        // a value conflicts.
        if (!solvable) { testResult [0] = -1; solvable = false; return false; }
        return true;
    }

    boolean testRunning = false;
    
    /** Aufruf von testSudoku(true), verhindert verschachtelte Aufrufe */
    public boolean testSudoku (){
    	// A nested call returns false without testing. The flag is reset only on normal return, so
    	// an exception inside testSudoku(true) leaves later calls returning false.
    	if (testRunning) return false;
    	testRunning = true;
		boolean erg = testSudoku (true);
    	testRunning = false;
    	return erg;
    }

    /**
     * Das eingegebene Sudoku auf Korrektheit der vorhandenen Werte testen
     * und mit den Lösungsverfahren so weit wie möglich lösen
     * @return true wenn Sudoku fertig gelöst werden konnte
    */
    public boolean testSudoku(boolean firstCall) {
    	int r = 0, c = 0, f = 0, v = 0, maxPP = 0, tiefe = 0;
        boolean somethingDone;
    	// The static firstTestCall lets testlog write to the comments area only for the outer run,
    	// not for the copies tested in probieren.
    	firstTestCall = firstCall;
        int difficult = 0;
        solvable = true;
        // Every run rebuilds the test fields from the entered values, so no result of an earlier
        // run carries over.
        for (r = 0; r < SudokuConstants.DSIZE; r++) for (c = 0; c < SudokuConstants.DSIZE; c++) sData [r][c].resetTest (mode); 
        //  Übertragen der Wertfelder des Sudokus in die Testfelder unter Prüfung der Lösbarkeit
        for (r = 0; r < SudokuConstants.DSIZE; r++) for (c = 0; c < SudokuConstants.DSIZE; c++) {
            v = sData [r][c].value;
            if (v > 0) testSudokuSetValue (v, r, c);
        }
        activateTestOptions ();
        for (int i=0; i < testResult.length; i++) testResult [i] = 0;
        somethingDone = true;
        int schleifenCount = 0;
        probierCounter [0] = 0;
        // Each pass applies only the cheapest technique that changes something: the later steps
        // are guarded by somethingDone, so a harder technique is used and counted only when all
        // easier ones found nothing. The loop ends when a pass changes nothing.
        while (somethingDone) {
        	boolean testFertig = testSudokuIstFertig ();
            if (!solvable) {
            	testResult [0] = -1;
                if (mainPanel != null) mainPanel.refreshAll ();
            	return false;
            }
            if (testFertig) {
            	testResult [0] = 1;
                if (playMode >= SudokuConstants.PM_FULL) activateTestOptions ();
            	if (mainPanel != null) mainPanel.refreshAll ();
            	return true;
          	}
            somethingDone = false;
            schleifenCount++;

            /*  Besuche alle Spielfelder: Kandidaten-Tests
            	1. falls ein Feld nur noch 1 Kandidaten hat, wird das Ergebnis direkt gesetzt,
            	   Wert wird aus den Options gelesen
            */    	    
            for (r = 0; r < SudokuConstants.DSIZE; r++) {
            	for (c = 0; c < SudokuConstants.DSIZE; c++) {
            		SudokuCellData sd = sData[r][c];
            		if (sd.testValue == 0) {
            			if (sd.testOptions[0] < 1) {
		                	solvable = false;
		                	testResult [0] = -1;    //  keine Option, nicht lösbar
		        			return false;
            			}
            			//  Falls nur noch ein Kandidat übrig ist, diesen sofort setzen
            			if (sd.testOptions[0] == 1) {
            				int setVal = 0;
		                	for (f = 1; f <= SudokuConstants.DSIZE; f++) if (sd.testOptions[f] > 0) { 
		                		testSudokuSetValue (f, r, c);
		                		setVal = f; 
		                	}
		                	// setVal stays 0 when the count at index 0 says one candidate but no
		                	// entry is set; that mismatch is treated as unsolvable.
		                	if (setVal == 0) { solvable = false; testResult [0] = -1; return false; }
		                	if (difficult < 1) difficult = 1; 
		                	if (tiefe == 0 && testPower > 0) {
		                		sd.valStatus = SudokuConstants.VAL_SINGLE;
		                		testlogSingle (r, c, setVal);
		                	}
		                	somethingDone = true;
            			}
            		}
            	}
            }    //  next SSet single option

            if (somethingDone ) {
            	testResult [1]++;
            	// tiefe rises only when step 1 or 2 set values, so status marks 3 and 4, the log
            	// lines and the non-zero second argument in steps 3 to 5 appear only for
            	// deductions made before the first value was set.
            	tiefe ++;
            }

            /*  2. Falls irgendein Wert nur noch 1x im Datenfeld (Zeile|Spalte|Quadrat) möglich ist
            */
            if (!somethingDone) {
            	boolean sDone = false;
            	for (int sn = 0; sn < (3 * SudokuConstants.DSIZE); sn++) {
            		for (int tv = 1; tv <= SudokuConstants.DSIZE; tv++) {
            			int vCount = 0;
            			SudokuCellData vCell = null;
            			SudokuCellData [] cells = sDataSets[sn].set;
            			for (int cp = 0; cp < cells.length; cp++) {
            				SudokuCellData cell = cells [cp];
                        	if (cell.testValue == 0 && cell.testOptions[tv] > 0 ) { vCount ++; vCell = cell; }
            			}
            			// Exactly one empty cell in this set still allows tv, so tv must go there.
            			if (vCount == 1) { testSudokuSetValue (tv, vCell.row, vCell.col); sDone = true; if (tiefe == 0)  {
            				vCell.valStatus = SudokuConstants.VAL_UNIQUE;
		                	if (testPower > 0) testlogUnique (sDataSets[sn].setName, vCell.row, vCell.col, tv);
            			} }
                	}
                }
            	if (sDone) { somethingDone = true; testResult [2]++; if (difficult < 2) difficult = 2; tiefe ++; }
            }    //  next set/single occurrence
  
            /*  3. Suche nach Kandidatengruppen der Größe 2 in Zeilen, Spalten und Quadraten
            */
            for (int sn = 0; sn < (3 * SudokuConstants.DSIZE) && !somethingDone; sn++) {
    			if (testPower >= SudokuConstants.TP_PEERS && tiefe == 0)  
    				somethingDone = sDataSets [sn].testFindOptions (2, SudokuConstants.VAL_PEER);
    			else somethingDone = sDataSets [sn].testFindOptions (2, 0);
            	if (somethingDone) { if (difficult < 3) difficult = 3; testResult [3]++; }
            }// next set optional search
    	    
            /*  4. Suche nach Wertgruppen der Größe 2 in Zeilen, Spalten und Quadraten
            */
            for (int sn = 0; sn < (3 * SudokuConstants.DSIZE) && !somethingDone; sn++) {
            	if (testPower >= SudokuConstants.TP_DOUBLES && tiefe == 0) somethingDone = sDataSets [sn].testFindOccurrences (2, SudokuConstants.VAL_DOUBLE);
            	else somethingDone = sDataSets [sn].testFindOccurrences (2, 0);
            	if (somethingDone) { testResult [4]++; if (difficult < 4) difficult = 4; }
            }// next set single occurence optional search

            /*  5. Danach größere Gruppen (Größe 3 bis DSIZE / 2 + 1) untersuchen */
            for (int tpp = 3; (tpp <= (SudokuConstants.DSIZE / 2) + 1) && !somethingDone; tpp++) {
            	//  Kandidatengruppen der Größe tpp
            	if (!somethingDone) {
            		// Group sizes run from 3 to DSIZE/2+1; size n counts at index 2n-1 for
            		// candidate groups and 2n for value groups, e.g. with DSIZE 9 sizes 3 to 5 use
            		// indexes 5 to 10.
            		if (tpp > maxPP) maxPP = tpp;
                	for (int sn = 0; sn < (3 * SudokuConstants.DSIZE) && !somethingDone; sn++) {
                		if (tiefe == 0) somethingDone = sDataSets [sn].testFindOptions (tpp, SudokuConstants.VAL_DIFFICULT_OPTION);
                		else somethingDone = sDataSets [sn].testFindOptions (tpp, 0);
                    	if (somethingDone) { if (difficult < ((tpp * 2) - 1)) difficult = (tpp * 2) - 1; testResult [(tpp * 2) - 1]++; }
                	}
            	}
            	//  Wertgruppen der Größe tpp
            	if (!somethingDone) {
                	for (int sn = 0; sn < (3 * SudokuConstants.DSIZE) && !somethingDone; sn++) {
        	            if (tiefe == 0) somethingDone = sDataSets [sn].testFindOccurrences (tpp, SudokuConstants.VAL_DIFFICULT_OCCUR);
        				else somethingDone = sDataSets [sn].testFindOccurrences (tpp, 0);
                    	if (somethingDone) { testResult [tpp * 2]++; if (difficult < tpp * 2) difficult = tpp * 2; }
                	}
            	}
            }// for
            
            /*  6.  Probieren: Zellen mit zwei Kandidaten durchtesten, wenn sonst nichts mehr gefunden wurde */
            if (!somethingDone && testPower >= SudokuConstants.TP_DM_PROBS && probierCounter [0] < (probierCounter.length -1)) {
            	// probieren runs testSudoku(false) on copies, and firstTestCall is static and
            	// shared with them; it is saved and restored so the copies' runs do not switch off
            	// logging to the comments area for this outer run.
            	boolean ftc = firstTestCall;
            	int [] pe = probieren ();
            	firstTestCall = ftc;
            	if (pe [0] == 1 && firstCall) {
            		probierCounter[0]++;
            		probierCounter[probierCounter[0]] = pe [0];
            		testSudokuSetValue (pe[1], pe[2], pe[3]);
            		testlogProbiert (pe [2], pe [3], pe[1]);
            		System.out.println ("Probiert: Setze "+pe[1]+" an "+pe[2]+"/"+pe[3]);
            		somethingDone = true;
        			// After a successful trial, one count is taken from the highest non-zero
        			// testResult entry.
        			int kr = testResult.length;
            		if (kr > 0) while (kr > 0 && testResult [kr - 1] == 0) kr --;
        			if (kr > 0) testResult [kr-1]--;
            	}
            	if (pe [0] == -1) {
            		solvable = false;
            		System.out.println ("Probiert: Nichts geht bei "+pe[2]+" / "+pe[3]);
            		somethingDone = false;
                	sData [pe [1]][pe [2]].testValue = 0;
                	sData [pe [1]][pe [2]].testOptions [0] = 0;    //  keine Option, nicht lösbar
            	}
            }
        }    // while (somethingDone)
    	// Index 0 stays 0: the solver stopped without finishing and without proving the Sudoku
    	// unsolvable.
    	testResult [0] = 0;
    	return false;
    }

    public boolean createSudoku (boolean [] [] cellPattern) {
        int r = 0, c = 0;
    	// mainPanel must be set; its message label shows progress.
    	String msgtxt = mainPanel.messageLabel.getText();
    	boolean egal = (testPower == SudokuConstants.TP_DM_PROBS || testPower == SudokuConstants.TP_DONT_MATTER);
        Vector<SudokuCellData> cv = new Vector<SudokuCellData> (SudokuConstants.SIZE * (SudokuConstants.DSIZE+1), SudokuConstants.SIZE * (SudokuConstants.DSIZE+1));
        Vector<Integer> ov = new Vector<Integer> (SudokuConstants.DSIZE);
        Random ran = new Random();
        clear ();
    	setMode (SudokuConstants.BUILD);
        for (r = 0; r < SudokuConstants.DSIZE; r++) {
            for (c = 0; c < SudokuConstants.DSIZE; c++) {
                if (cellPattern [r] [c]) cv.add (sData [r] [c]);
            }
        }
        int nofC = cv.size();
        SudokuCellData [] cd = new SudokuCellData [nofC];
        //  Zellen-Vektor in zufälliger Reihenfolge in Feldarray umspeichern
    	for (int i = 0; i < cd.length; i++) { 
    	   	int pos = ran.nextInt (cv.size());
    	   	cd [i] = cv.elementAt(pos);
    	   	cv.remove (pos);
    	}
        testSudoku ();
        int counter = 0;
        // counter counts visits to non-given cells, repeats after a restart included, and ends the
        // loop at 1000.
        for (int i = 0; i < cd.length && counter < 1000; i++) {
        	if (cd[i].valStatus != SudokuConstants.VAL_SET) {
        		counter++;
        		mainPanel.messageLabel.setText (msgtxt+" "+i+" C="+counter);
	        	if (cd [i].testValue > 0 && cd[i].testOptions [0] > 0) System.out.println ("Bitte ansehen: testValue="+cd [i].testValue+" opt[0] ="+cd [i].testOptions [0]+"opt="+cd [i].testOptions [cd [i].testValue]);
	        	if (cd[i].testOptions [0] > 0) {
	        		if (cd[i].testOptions.length < (SudokuConstants.DSIZE+1)) System.out.println ("WATTN DATTN");
	        		ov = new Vector<Integer> (SudokuConstants.DSIZE);
		        	for (int j = 1; j <= SudokuConstants.DSIZE; j++) if (cd [i].testOptions [j] > 0) {
		        		ov.add (cd [i].testOptions [j]);	        		
		        	}
	        	}
	        	else if (cd [i].testValue > 0) {
					// No candidates left but the solver found a value: that value is fixed as a
					// given.
					cd[i].valStatus = SudokuConstants.VAL_SET;
					cd[i].value = cd[i].testValue;
		        	testSudoku ();
		        	if (isSolvable()) mainPanel.refreshEntry(cd[i].row, cd[i].col);
		        	else { cd [i].valStatus = SudokuConstants.VAL_UNDEFINED; cd [i].value = 0; if (testSudokuSolvable ()) System.out.println ("Unfug"); }
	        	}
	        	else {
	        		// Neither candidates nor a value: cells from a random earlier position up to i
	        		// are emptied and filling starts again there; for i up to 2 the restart is at
	        		// 0.
	        		if (i != 0) {
		        		System.out.println ("DARF NICHT passieren cd["+i+"].options[0] <= 0, Status: "+cd [i].valStatus);
		        		int restart = 0;
		        		if (i > 2) restart = ran.nextInt (i);
		        		for (int j = restart; j <= i; j++) { cd [j].valStatus = SudokuConstants.VAL_UNDEFINED; cd [j].value = 0; mainPanel.refreshEntry(cd[j].row, cd[j].col); }
		        		//  Neustart ab Position restart
		        		i = restart - 1;
		        		System.out.println ("i="+i);
	        		}
	        		else System.out.println ("DARF NICHT passieren cd[0].options[0] <= 0, Status: "+cd [0].valStatus);
	    			testSudoku ();
	        	}
	        	if (i < 0 || i > cd.length) {
	            	System.out.println ("Unklar i="+i+" cd.length="+cd.length);
	            	i = 0;
	        	}
	        	// Candidates are tried in random order until the solver has a value for the cell;
	        	// an unsolvable choice is emptied again.
	        	while (ov.size() > 0 && cd [i].testValue == 0) {
	    	    	int pos = 0;
	    	    	if (ov.size() > 1) pos = ran.nextInt (ov.size());
					cd [i].valStatus = SudokuConstants.VAL_SET;
					cd [i].value = ov.elementAt (pos);
	    	    	ov.remove (pos);
		        	testSudoku ();
		        	if (isSolvable ()) {
		        		mainPanel.refreshEntry(cd[i].row, cd[i].col);
		        		//  Folgewerte prüfen und eintragen
		        		for (int k = 0; k < cd.length; k++) if (cd [k].valStatus != SudokuConstants.VAL_SET && cd[k].testValue > 0) { 
		        			cd [k].valStatus = SudokuConstants.VAL_SET;
		    				cd [k].value = cd [k].testValue;
			        		mainPanel.refreshEntry(cd[k].row, cd[k].col);
		        		}
		        	}
		        	else {                        	
	        	    	cd [i].valStatus = SudokuConstants.VAL_UNDEFINED; 
	        	    	cd [i].value = 0; 
		        	}
	        	}    // while (ov.size() > 0 && cd [i].testValue == 0)
	        	if (cd [i].testValue == 0) System.out.println ("Keine Lösung bei "+cd [i].row+" "+cd [i].col+" Testoptions="+cd [i].testOptions [0]);
        	}    //  if status != 0
        }    // for i
    	if (counter > 990) System.out.println ("Counter = "+counter);
    	// Remaining non-given cells take the solver's value; a cell without one gets 1, so the
    	// retry phase below has a value to replace.
    	for (int i = 0; i < cd.length; i++) {
    		if (cd[i].valStatus != SudokuConstants.VAL_SET) {
				cd [i].valStatus = SudokuConstants.VAL_SET;
				cd [i].value = cd [i].testValue; 
            	if (cd [i].value <= 0) {System.out.println ("Es hat gefehlt: "+cd[i].row+" "+cd[i].col); cd[i].value = 1;}
    		}
    	}
    		if (testSudoku ()) {
    	        for (r = 0; r < SudokuConstants.DSIZE; r++)
    	            for (c = 0; c < SudokuConstants.DSIZE; c++) 
    	                if (sData [r][c].value > 0) 
    	                	sData [r][c].valStatus = SudokuConstants.VAL_SET;
    	                else sData [r][c].valStatus = SudokuConstants.VAL_UNDEFINED;
    	    	return true;
    		}
        	boolean weiter = true;
        	// Up to three rounds: each cell is emptied and its candidates tried; the first value
        	// that lets testSudoku finish ends all rounds, otherwise a random solvable value other
        	// than the old one is kept.
        	for (int retry = 0; retry < 3 && weiter; retry++) {
            	for (int i = 0; i < cd.length && weiter; i++) {
    	        	mainPanel.messageLabel.setText (msgtxt+" Retry"+retry+" I="+i);
            		//  Wenn noch ein Fehler das ganze Sudoku unlösbar macht -> wieder auf 0 setzen und alle Options ausprobieren
        	    	SudokuCellData cdt = cd[i];
            		int oldval = cdt.value;
            		cdt.valStatus = SudokuConstants.VAL_UNDEFINED;
            		cdt.value = 0;
                	if (testSudoku ()) System.out.println ("NACH 0 setzen ???");
            		cdt.valStatus = SudokuConstants.VAL_SET;
                	if (cdt.testValue <= 0) {
                		int opts [] = new int [SudokuConstants.DSIZE + 1];
                		for (int j = 1; j <= SudokuConstants.DSIZE; j++) opts [j] = cdt.options [j];
                		//  Kandidaten durchprobieren: bei Erfolg diesen Wert verwenden, sonst zufällig einen anderen lösbaren
                		int lastVal = oldval;
                		for (int j = 1; j <= SudokuConstants.DSIZE && weiter; j++) {
                			if (opts [j] > 0) {
                				cdt.value = opts [j];
                				if (testSudoku ()) { lastVal = cdt.value; weiter = false; }
                				else if (isSolvable () && opts [j] != oldval && (lastVal == oldval || ran.nextBoolean())) lastVal = opts [j];
                			}
                		}    // for (int j = 1; j <= DSIZE && weiter; j++)
                		cdt.value = lastVal;
    	        		mainPanel.refreshEntry (cdt.row, cdt.col);
	                	if (testSudoku ()) weiter = false;                		
                	}    // if (cdt.testValue <= 0)
                	else cdt.value = cdt.testValue;
            	}    // for i
        	}    // for retry
            // Every cell with a value becomes a given, every other cell an empty one.
            for (r = 0; r < SudokuConstants.DSIZE; r++)
                for (c = 0; c < SudokuConstants.DSIZE; c++) 
                    if (sData [r][c].value > 0) 
                    	sData [r][c].valStatus = SudokuConstants.VAL_SET;
                    else sData [r][c].valStatus = SudokuConstants.VAL_UNDEFINED;
            return testSudoku ();
    }
    
    /**  Erzeugt zufällig ein Sudoku, das sich mit den eingestellten Verfahren lösen lässt
     * 
     * @param allowDeletions erlaubt, gesetzte Werte wieder zu entfernen, solange das Sudoku lösbar bleibt
     * @return true, wenn das erzeugte Sudoku lösbar ist
     */
    public boolean createSudoku (boolean allowDeletions) {
    	int i = 0, r = 0, c = 0;
    	int [] options = new int [SudokuConstants.DSIZE + 1];
    	boolean istFertig = false;
    	Random ran = new Random ();
    	setMode (SudokuConstants.BUILD);
    	clearBuild ();
    	// At most DSIZE*DSIZE rounds.
    	while (!istFertig && i < (SudokuConstants.DSIZE * SudokuConstants.DSIZE)) {
    		i++;
    		mainPanel.messageLabel.setText ("Erstelle Sudoku Versuch: "+i);
    		//  Zufällig etwa jede fünfte freie Zelle mit einem ihrer Kandidaten belegen
            r = 0; c = 0;
    		// autobuild is true only during the random filling, not during the reset.
    		autobuild = true;
    		// The loops run only while mainPanel.building is above 1.
    		for (r = 0; r < SudokuConstants.DSIZE && mainPanel.building > 1; r++) {
                for (c = 0; c < SudokuConstants.DSIZE && mainPanel.building > 1; c++) {
                	// nextInt(40) < 8 picks a cell with probability 8/40, about one in five.
                	if (sData [r] [c].testValue <= 0 && ran.nextInt (40) < 8) {
                		int selVal = 0;
                		for (int ic = 0; ic < options.length; ic++) options [ic] = sData [r] [c].testOptions [ic];
                		while (options [0] > 0 && selVal == 0) {
                			// val is a random rank among the remaining candidates, and the loop
                			// takes the candidate of that rank; a count of 3 and val 2 select the
                			// second non-zero entry.
                			int val = ran.nextInt (options [0]) + 1;
                    		selVal = 0;
                    		for (int j = 1; j <= SudokuConstants.DSIZE; j++) if (options [j] > 0) { 
                    			val--;
                    			if (val == 0) selVal = j;
                    		}
                    		setValue (selVal, r, c);
	                    	istFertig = testSudoku ();
	                    	// An unsolvable choice is removed from the local copy of the
	                    	// candidates and the cell is emptied, so the while loop tries another
	                    	// candidate until none are left.
	                    	if (!isSolvable ())  { options [0]--; options [selVal] = 0; setValue (0, r, c); selVal = 0; }
                		}
                	}
    	        }
    		}
    		//  Wenn das nicht zum Ergebnis geführt hat, ein paar Werte zurücksetzen
    		if (!istFertig && mainPanel.building > 1) {
    			autobuild = false;
	    		mainPanel.messageLabel.setText ("Erstelle Sudoku Versuch: "+i+" RESET");
	    		for (r = 0; r < SudokuConstants.DSIZE; r++)
	                for (c = 0; c < SudokuConstants.DSIZE; c++) 
	                    if (sData [r][c].value > 0 && ran.nextInt (SudokuConstants.DSIZE * 10) < 1) setValue (0, r, c);	                    	
            	istFertig = testSudoku ();
    		}
    	}
		autobuild = false;
		if (istFertig) { 
    		mainPanel.messageLabel.setText ("Erstelle Sudoku FERTIG");    
    		for (r = 0; r < SudokuConstants.DSIZE && mainPanel.building > 1; r++) {
                for (c = 0; c < SudokuConstants.DSIZE && mainPanel.building > 1; c++) {
                	// A value is deleted only if the Sudoku stays completely solvable and its
                	// difficulty stays at or below testPower.
                	if (allowDeletions) {
                    	int val = sData [r][c].value;
            			if (val > 0) {
            				sData [r][c].value = 0;
    		            	if (!testSudoku ()) sData [r][c].value = val;
    		                else if (testPower < getTestDifficulty ()) sData [r][c].value = val;
            			}
                	}
    	            if (sData [r][c].value > 0) sData [r][c].valStatus = SudokuConstants.VAL_SET;
    	            else sData [r][c].valStatus = SudokuConstants.VAL_UNDEFINED;
                }                	
    		}
		}
		return testSudoku ();
    }

    /**  Laden eines Sudokus aus einer (Text-) Datei
     * @param br                         Textdatei
     * @exception java.io.IOException    bei IO-Problemen
     */
    
    public void loadSudoku(BufferedReader br) throws java.io.IOException {
        String sl = null;    // StringLine
        if (mainPanel != null) mainPanel.setMode(SudokuConstants.BUILD);
        else setMode (SudokuConstants.BUILD);
        clear ();    //  auch testValues löschen
        boolean mode0 = true;
        while ((sl = br.readLine()) != null) {
            // V.100: after the header every line is row.col=value with 0-based row and column.
            if (mode0 && sl.startsWith ("Sudoku V.100")) { 
            	mode0 = false;
            	sl = br.readLine();
            }    
            else if (mode0 && sl.startsWith ("Sudoku V.200")) { 
            	//  Format mit Größenangabe
            	mode0 = false;
            	sl = br.readLine();
            	// V.200 has a size line; a size other than DSIZE is rejected with an IOException.
            	int size = Integer.parseInt (sl);
            	if (size != SudokuConstants.DSIZE) throw new java.io.IOException ("Falsche Größe " + size);
            	sl = br.readLine();
            }    
            int row, col;
            if (mode0) {
            	//  Format ohne Kopfzeile: Position=Wert
            	StringTokenizer st = new StringTokenizer (sl, "=");
            	// Without a header each line is position=value with position = row*DSIZE + col;
            	// with DSIZE 9, 40 gives row 4, column 4.
            	int pos = Integer.parseInt (st.nextToken());
            	int val = Integer.parseInt (st.nextToken());
            	setValue (val, pos / SudokuConstants.DSIZE, pos - ((pos / SudokuConstants.DSIZE) * SudokuConstants.DSIZE));
            }
            else {
            	StringTokenizer st = new StringTokenizer (sl, "=.");
            	row = Integer.parseInt(st.nextToken());
            	col = Integer.parseInt(st.nextToken());
            	int val = Integer.parseInt (st.nextToken());
	            // setValue marks every loaded value as a given.
	            setValue(val, row, col);            	
            }
        }
        br.close();
        // Mode 2 afterwards, so the loaded givens can no longer be changed.
        if (mainPanel != null) { mainPanel.setMode(SudokuConstants.PLAY); testSudoku (); mainPanel.refreshAll (); }
        else { setMode(SudokuConstants.PLAY); testSudoku (); }
    }

    /**  Exportieren des Sudokus als Tabelle, die Vorgabewerte je Zeile durch ';' getrennt
     * @param bw BufferedWriter der die Ergebnisse aufnimmt
     * @exception java.io.IOException    bei IO-Problemen
     */
    
    public void exportSudoku(BufferedWriter bw) throws java.io.IOException {
        int row, col;
        bw.write("Sudoku V.200"+"\n"+SudokuConstants.DSIZE+"\n");
        for (row = 0; row < SudokuConstants.DSIZE; row++) { 
            for (col = 0; col < SudokuConstants.DSIZE; col++) {
                // Only givens are written; every other cell is a blank field, one Sudoku row per
                // line.
                if (sData [row][col].valStatus == SudokuConstants.VAL_SET) bw.write(sData [row][col].value+";"); 
                else bw.write(" ;");
            }
            bw.write("\n");
        }
    	bw.flush();
        bw.close();
    }

    /** Speichern der Vorgabewerte des Sudokus im Format Zeile.Spalte=Wert */
    public void saveSudoku(BufferedWriter bw) throws java.io.IOException {
        int row, col;
        bw.write("Sudoku V.200"+"\n"+SudokuConstants.DSIZE+"\n");
        for (row = 0; row < SudokuConstants.DSIZE; row++) { 
            for (col = 0; col < SudokuConstants.DSIZE; col++) {
				if (sData [row][col].valStatus == SudokuConstants.VAL_SET) {    
            		// The same row.col=value form, 0-based, that loadSudoku reads after the V.200
            		// header and size line.
            		bw.write(row+"."+col+"="+ sData [row][col].value+"\n"); 
				} 
            }
        }
        bw.flush();
        // The writer is closed here, so the caller cannot write to it afterwards.
        bw.close();
    }
    
    public void startPlayTime (){
    	playStart = System.currentTimeMillis ();
    	playEnd = 0;
    }
    public void endPlayTime (){
    	playEnd = System.currentTimeMillis ();
    }
    public String getPlayTime (){
        long playTime = 0;
        if (playEnd == 0) { playTime = System.currentTimeMillis () - playStart; }
        else { playTime = playEnd - playStart; }
        Date pt = new Date (playTime);
        DateFormat df = new SimpleDateFormat ("mm:ss");
        return (playTime/3600000)+":"+df.format(pt);
    }

public static void main (String[] args) {
    	com.ws.sudoku.MainFrame.main(args);
    }
}
