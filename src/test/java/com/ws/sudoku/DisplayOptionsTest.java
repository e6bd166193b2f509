/*
 * Loads PUZZLE, switches the display and help choices, and reads the results from the cells'
 * labels and backgrounds and from the model. Cell 0/2 is the sample: its candidates read 124 and
 * its solution value is 4.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;

import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: Lösungs-Stärke, Lösungs-Anzeige and the einmalige Hilfen. */
class DisplayOptionsTest extends GuiSupport {

	/** The texts of the small labels of a free cell, blanks left out. */
	String smallLabels(int r, int c) {
		// The nine texts are trimmed and joined, so the candidates 1, 2 and 4 give "124" whatever
		// the blank labels hold.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 9; i++) sb.append(label(r, c, i).getText().trim());
		return sb.toString();
	}

	boolean anyCell(Color color) {
		// Stops at the first cell whose background equals the colour, and false means that no cell
		// has it.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				if (color.equals(mp.sEntry[r][c].getBackground())) return true;
		return false;
	}

	@Test
	void anzeigeAndStaerkeChangeTheCheckAndEveryCell() throws Exception {
		load(PUZZLE);
		assertTrue(mp.messageLabel.getText().startsWith("Das Sudoku ist noch lösbar"));

		select(mp.testDisplay, "Tips");
		assertEquals(SudokuEntry.SE_AVAILABLES, mp.sEntry[0][2].getMode());
		assertEquals("124", smallLabels(0, 2));

		select(mp.testDisplay, "Farben");
		assertTrue(anyCell(Color.YELLOW));
		assertEquals(SudokuEntry.SE_OPTION, mp.sEntry[0][2].getMode());

		select(mp.testDisplay, "Lösungsversuch");
		assertEquals("4", smallLabels(0, 2));

		select(mp.testPower, "keine Tests");
		assertTrue(mp.messageLabel.getText().startsWith("Copyright"), mp.messageLabel.getText());
		assertEquals(0, mp.modell.getTestPower());
	}

	@Test
	void loesungShowsTheSolutionOnce() throws Exception {
		load(PUZZLE);
		select(mp.helpActions, "Lösung");
		assertEquals(SudokuEntry.SE_AVAILABLES, mp.sEntry[0][2].getMode());
		// The help choice returns to index 0 after it has run, so the same help can be chosen
		// again.
		assertEquals(0, mp.helpActions.getSelectedIndex());
		assertEquals(1, mp.modell.getPlayMode());
		// After Lösung the small labels show only the solution value: 4 at 0/2 and 1 at 8/6.
		assertEquals("4", smallLabels(0, 2));
		assertEquals("1", smallLabels(8, 6));
	}

	@Test
	void tipsWritesTheCandidatesAsNotes() throws Exception {
		load(PUZZLE);
		select(mp.helpActions, "Tips");
		assertEquals(SudokuEntry.SE_OPTION, mp.sEntry[0][2].getMode());
		assertEquals("124", smallLabels(0, 2));
	}

	@Test
	void erklaerenOpensTheLoesungsweg() throws Exception {
		load(PUZZLE);
		select(mp.helpActions, "erklären");
		// A one-element array lets the lambda hand the frame it finds back out.
		MessageFrame[] mf = new MessageFrame[1];
		waitFor("Lösungsweg", () -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof MessageFrame && f.isShowing()) mf[0] = (MessageFrame) f;
			return mf[0] != null;
		});
		assertEquals("Lösungsweg", mf[0].getTitle());
		assertTrue(mf[0].getMessageArea().getText().contains("geht nur noch"), mf[0].getMessageArea().getText());
	}
}
