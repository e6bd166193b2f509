/*
 * Drives Erzeugen and Muster through their buttons and waits until mp.building is back to 0, the
 * sign that the background work has ended, before it checks the board. Each test first sets the
 * Stärke with selectTestPower, which also checks that the model took the matching entry of
 * tp_TestPower. Results are judged by the count of givens, the mode and the model's own test
 * rather than by a fixed board.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: Erzeugen and Muster on the Builder thread, and stopping them. */
class BuilderTest extends GuiSupport {

	void selectTestPower(String text) throws Exception {
		// The index found in tp_text is used to read tp_TestPower, so the two arrays must stay in
		// the same order.
		int index = java.util.Arrays.asList(SudokuConstants.tp_text).indexOf(text);
		select(mp.testPower, text);
		assertEquals(SudokuConstants.tp_TestPower[index], mp.modell.getTestPower());
	}

	void assertSolvablePuzzle() {
		// The message label's text is passed as the failure text, so a failed check shows what the
		// program reported.
		assertTrue(givens() > 17, "givens: " + givens());
		assertEquals(2, mp.modell.getMode());
		assertTrue(mp.modell.testSudoku(), mp.messageLabel.getText());
	}

	@Test
	void erzeugenMakesASolvablePuzzleEvenForEinfach() throws Exception {
		selectTestPower("einfach");
		press(mp.pbNew);
		press(mp.pbCreate);
		// While the work runs the button reads unterbrechen, and afterwards it reads Erzeugen
		// again.
		assertEquals("unterbrechen", mp.pbCreate.getText());
		waitFor("Erzeugen", () -> mp.building == 0);
		assertEquals("Erzeugen", mp.pbCreate.getText());
		assertEquals("Neu erstelltes Sudoku", mp.titleLabel.getText());
		assertSolvablePuzzle();
	}

	@Test
	void aSecondPressStopsErzeugen() throws Exception {
		selectTestPower("schwer");
		press(mp.pbNew);
		press(mp.pbCreate);
		// The second press comes before the work can finish, so building must already be below 2
		// here rather than 0; the wait below then lets the thread run out.
		press(mp.pbCreate);
		assertTrue(mp.building < 2);
		waitFor("stop", () -> mp.building == 0);
		assertEquals("Erzeugen", mp.pbCreate.getText());
	}

	@Test
	void musterPutsGivensExactlyWhereTheOldOnesStood() throws Exception {
		load(PUZZLE);
		boolean[][] pattern = new boolean[9][9];
		// The positions of the givens are recorded before Muster so they can be compared cell by
		// cell afterwards.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++) pattern[r][c] = mp.modell.sData[r][c].value > 0;
		press(mp.pbPattern);
		assertEquals("unterbrechen", mp.pbPattern.getText());
		waitFor("Muster", () -> mp.building == 0);
		assertEquals("Muster", mp.pbPattern.getText());
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				assertEquals(pattern[r][c], mp.modell.sData[r][c].value > 0, r + "/" + c);
		assertTrue(mp.modell.isSolvable());
	}

	/** Needs a step of level 7 under "egal", harder than nearly every board made from its pattern. */
	static final String HARD = "Sudoku V.200\n9\n0.0=1\n0.6=6\n1.1=2\n1.3=1\n1.7=4\n2.1=3\n2.5=4\n2.8=7\n3.2=5\n3.3=7\n"
			+ "3.4=1\n3.5=8\n3.6=9\n4.4=9\n4.5=6\n4.8=1\n5.7=6\n6.5=3\n6.8=8\n7.0=5\n7.3=9\n7.4=2\n7.7=1\n8.8=2\n";

	@Test
	void musterFromABoardHarderThanTheTargetAndAStaerkeChosenMeanwhile() throws Exception {
		selectTestPower("mittel");
		load(HARD);
		press(mp.pbPattern);
		// The Stärke is changed while Muster still runs; the assertion below expects the value 19
		// to outlast the end of the work.
		select(mp.testPower, "schwer");
		waitFor("Muster", () -> mp.building == 0);
		assertEquals("Neu erstelltes Sudoku", mp.titleLabel.getText());
		assertEquals(19, mp.modell.getTestPower(), "the Stärke chosen during Muster holds");
	}
}
