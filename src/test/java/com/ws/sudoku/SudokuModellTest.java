/*
 * Checks SudokuModell without a GUI: solving a loaded puzzle and counting its steps in the result
 * array, telling an empty board from a contradictory one, comparing two results with betterThan,
 * and reading three load formats. The helper loaded sets test power and play mode before
 * loadSudoku reads the text.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the check, the comparison of results and the file formats. */
class SudokuModellTest {

	/**
	 * The reader wraps a string, so no file is touched, and every loaded model starts with the
	 * same power and mode.
	 */
	static SudokuModell loaded(String text) throws IOException {
		SudokuModell m = new SudokuModell();
		m.setTestPower(20);
		m.setPlayMode(1);
		m.loadSudoku(new BufferedReader(new StringReader(text)));
		return m;
	}

	@Test
	void testSudokuSolvesAndCountsItsSteps() throws Exception {
		SudokuModell m = loaded(GuiSupport.PUZZLE);
		assertTrue(m.testSudoku());
		int[] res = m.getTestResult();
		// Slot 0 of the result is the outcome, 1 for solved here, 0 for the empty board and -1 for
		// a contradiction; the slots from 1 on count steps.
		assertEquals(1, res[0]);
		assertTrue(res[1] > 0);
		int steps = 0;
		for (int i = 1; i < res.length; i++) steps += res[i];
		assertTrue(steps <= 51);
		for (int r = 0; r < 9; r++) {
			boolean[] seen = new boolean[10];
			// testValue holds the solver's value for each cell, so each row of nine cells must
			// hold 1 to 9 once.
			for (int c = 0; c < 9; c++) seen[m.sData[r][c].testValue] = true;
			for (int v = 1; v <= 9; v++) assertTrue(seen[v], "row " + r + " lacks " + v);
		}
	}

	@Test
	void testSudokuTellsUnsolvableAndUndefined() throws Exception {
		SudokuModell empty = new SudokuModell();
		empty.setTestPower(20);
		assertFalse(empty.testSudoku());
		assertEquals(0, empty.getTestResult()[0]);
		assertTrue(empty.isSolvable());

		SudokuModell twice = new SudokuModell();
		twice.setTestPower(20);
		// The same value 4 goes into cells (2,1) and (2,7) of one row, so both cells get status 9.
		twice.enterValue(4, 2, 1);
		twice.enterValue(4, 2, 7);
		assertEquals(-1, twice.getTestResult()[0]);
		assertEquals(9, twice.sData[2][1].valStatus);
		assertEquals(9, twice.sData[2][7].valStatus);

		SudokuModell noCandidate = new SudokuModell();
		noCandidate.setTestPower(20);
		noCandidate.setPlayMode(1);
		// Row 0 gets 1 to 8 in columns 1 to 8, and a 9 sits in column 0 of row 5, so cell (0,0)
		// has no candidate left.
		for (int c = 1; c < 9; c++) noCandidate.setValue(c, 0, c);
		noCandidate.setValue(9, 5, 0);
		assertFalse(noCandidate.testSudoku());
		assertEquals(-1, noCandidate.getTestResult()[0]);
		assertEquals(9, noCandidate.sData[0][0].valStatus);
	}

	@Test
	void betterThanWeighsLevelScoreAndTrials() {
		SudokuModell m = new SudokuModell();
		m.solvable = true;
		int[] own = { 1, 5, 3, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		System.arraycopy(own, 0, m.testResult, 0, own.length);
		// The string shows slots 1 to 3 of the result.
		assertEquals("(5/3/2)", m.getTestResultString());
		assertEquals(3, m.getTestDifficulty());

		int[] easier = { 1, 5, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		int[] same = own.clone();
		int[] harder = { 1, 5, 3, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		assertTrue(m.betterThan(easier, 0));
		assertTrue(m.betterThan(same, 0));
		assertFalse(m.betterThan(harder, 0));
		assertFalse(m.betterThan(same, 1), "a trial raises the level of the compared result");

		m.probierCounter[0] = 2;
		m.probierCounter[1] = 1;
		m.probierCounter[2] = 1;
		assertTrue(m.betterThan(harder, 0), "a trial raises the own level");
		assertEquals("(5/3/2) probiert: 1, 1", m.getTestResultString());

		// An unsolvable own result is not better, even against the easier one.
		m.solvable = false;
		assertFalse(m.betterThan(easier, 0));
	}

	@Test
	void loadSudokuReadsThreeFormatsAndRejectsAnotherSize() throws Exception {
		SudokuModell v100 = loaded("Sudoku V.100\n0.0=5\n8.8=9\n");
		SudokuModell plain = loaded("0=5\n80=9\n40=3\n");
		for (SudokuModell m : new SudokuModell[] { v100, plain, loaded(GuiSupport.PUZZLE) }) {
			assertEquals(5, m.sData[0][0].value);
			assertEquals(0, m.sData[0][0].valStatus);
			assertEquals(9, m.sData[8][8].value);
			assertEquals(2, m.getMode());
		}
		assertEquals(3, plain.sData[4][4].value);

		// A default-sized model rejects a V.200 file that names size 16, with an IOException
		// naming that size.
		IOException ex = assertThrows(IOException.class, () -> loaded("Sudoku V.200\n16\n0.0=1\n"));
		assertEquals("Falsche Größe 16", ex.getMessage());
	}
}
