/*
 * Checks the two group searches of SudokuSet on one fresh set: testFindOccurrences confines values
 * that fit in only a group of cells to those cells, and testFindOptions removes a group's
 * candidates from the other cells. Each search reports false once there is nothing left to remove.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The two group searches of a row, column or box. */
class SudokuSetTest {

	/**
	 * testStart readies the set for the searches; afterwards every cell still allows all nine
	 * values, as the first checks show.
	 */
	SudokuSet set() {
		SudokuSet s = new SudokuSet(1);
		s.testStart();
		return s;
	}

	static String options(SudokuCellData cell) {
		StringBuilder sb = new StringBuilder();
		for (int v = 1; v <= 9; v++) if (cell.testOptions[v] > 0) sb.append(v);
		return sb.toString();
	}

	@Test
	void valueGroupKeepsOnlyItsValuesInItsCells() {
		SudokuSet s = set();
		assertFalse(s.testFindOccurrences(3, 4), "every value still fits everywhere");
		assertFalse(s.testFindOccurrences(1, 4), "no value fits in one cell only");
		for (int i = 0; i < 9; i++)
			if (i != 3 && i != 4 && i != 8) {
				s.set[i].testOptions[5] = 0;
				s.set[i].testOptions[8] = 0;
				s.set[i].testOptions[9] = 0;
				// Index 0 of testOptions keeps the count of candidates, so it drops by three with
				// the three removals.
				s.set[i].testOptions[0] -= 3;
			}
		assertTrue(s.testFindOccurrences(3, 4));
		for (int i : new int[] { 3, 4, 8 }) {
			assertEquals("589", options(s.set[i]));
			assertEquals(3, s.set[i].testOptions[0]);
			assertEquals(4, s.set[i].valStatus);
		}
		assertEquals("123467", options(s.set[0]));
		assertFalse(s.testFindOccurrences(3, 4), "nothing left to remove");
	}

	@Test
	void candidateGroupRemovesItsValuesFromTheOtherCells() {
		SudokuSet s = set();
		assertFalse(s.testFindOptions(2, 5), "no cell has only two candidates");
		for (int i : new int[] { 3, 4, 7 }) {
			for (int v = 1; v <= 9; v++) s.set[i].testOptions[v] = 0;
			// The three cells get exactly the candidates 5, 8 and 9, each stored as its own value,
			// with the count 3 in index 0.
			s.set[i].testOptions[5] = 5;
			s.set[i].testOptions[8] = 8;
			s.set[i].testOptions[9] = 9;
			s.set[i].testOptions[0] = 3;
		}
		assertTrue(s.testFindOptions(3, 5));
		assertEquals("123467", options(s.set[0]));
		assertEquals(6, s.set[0].testOptions[0]);
		assertEquals("589", options(s.set[7]));
		// The second argument becomes the status of the group's cells, 5 here, while a cell that
		// lost candidates gets status 2.
		assertEquals(5, s.set[7].valStatus);
		assertEquals(2, s.set[0].valStatus);
		assertFalse(s.testFindOptions(3, 5), "nothing left to remove");
	}
}
