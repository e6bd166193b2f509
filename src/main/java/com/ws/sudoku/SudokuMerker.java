package com.ws.sudoku;

/*
 * Merker für ursprünglichen Modus der Sudoku-Entries
 *  - Für jede Feld gibt es ein Array mit Inhalten
 */
public class SudokuMerker {

	/**
	 * Each cell holds {-1} for display cells, or DSIZE+1 values where [0] is the play value and
	 * [1..DSIZE] are the options.
	 */
	protected int [][][] sEntryVals = 
				new int[SudokuConstants.DSIZE][SudokuConstants.DSIZE][];
	protected SudokuEntry [][] sEntry = null; // Referenz auf die Entries
	
	// Kontruktor mit Sichern und Import der Entries
	public SudokuMerker(SudokuEntry [][] sEntry) {
		// sEntry must be at most DSIZE x DSIZE.
		for(int r = 0; r < sEntry.length; r++)
			for (int c = 0; c < sEntry[r].length; c++) {
				int [] ev = null;
				if (sEntry[r][c].getMode() == SudokuEntry.SE_DISPLAY) {
					ev = new int[1];
					ev[0] = -1;
				} else {
					ev = sEntry[r][c].getOptions();
					// Index 0 is unused by getOptions, so it stores the play value.
					ev[0] = sEntry[r][c].getPlayVal();
				}
				sEntryVals[r][c] = ev;
			}			
		this.sEntry = sEntry;
	}
	
	
	/*
	 * Sichere Werte aktiv setzen
	 * Aktivierung der Einträge
	 */
	public void setActive() {
		for(int r = 0; r < this.sEntry.length; r++)
			for (int c = 0; c < this.sEntry[r].length; c++) {
				if (sEntryVals[r][c] != null) {
					// Options are restored before the value. Cells marked -1 are skipped.
					if (sEntryVals[r][c][0] >= 0) {
						sEntry[r][c].setOptions(sEntryVals[r][c]);
						sEntry[r][c].enterValue(sEntryVals[r][c][0]);
					}
				}
			}
	}

}
