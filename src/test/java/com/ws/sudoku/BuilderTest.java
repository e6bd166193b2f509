package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: Erzeugen and Muster on the Builder thread, and stopping them. */
class BuilderTest extends GuiSupport {

	void selectTestPower(String text) throws Exception {
		int index = java.util.Arrays.asList(SudokuConstants.tp_text).indexOf(text);
		select(mp.testPower, text);
		assertEquals(SudokuConstants.tp_TestPower[index], mp.modell.getTestPower());
	}

	void assertSolvablePuzzle() {
		assertTrue(givens() > 17, "givens: " + givens());
		assertEquals(2, mp.modell.getMode());
		assertTrue(mp.modell.testSudoku(), mp.messageLabel.getText());
	}

	@Test
	void erzeugenMakesASolvablePuzzleEvenForEinfach() throws Exception {
		selectTestPower("einfach");
		press(mp.pbNew);
		press(mp.pbCreate);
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
		press(mp.pbCreate);
		assertTrue(mp.building < 2);
		waitFor("stop", () -> mp.building == 0);
		assertEquals("Erzeugen", mp.pbCreate.getText());
	}

	@Test
	void musterPutsGivensExactlyWhereTheOldOnesStood() throws Exception {
		load(PUZZLE);
		boolean[][] pattern = new boolean[9][9];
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
}
