package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/** Jobs 11 and 12: Lösungs-Stärke, Lösungs-Anzeige and the einmalige Hilfen. */
class DisplayOptionsTest extends GuiSupport {

	void select(JComboBox<?> box, String text) throws Exception {
		onEdt(() -> box.setSelectedItem(text));
	}

	/** The texts of the small labels of a free cell, blanks left out. */
	String smallLabels(int r, int c) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 9; i++) sb.append(label(r, c, i).getText().trim());
		return sb.toString();
	}

	boolean anyCell(Color color) {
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
		waitFor("tips view", () -> mp.sEntry[0][2].getMode() == SudokuEntry.SE_AVAILABLES);
		assertEquals("124", smallLabels(0, 2));

		select(mp.testDisplay, "Farben");
		waitFor("colours", () -> mp.modell.getPlayMode() == 4 && anyCell(Color.YELLOW));
		assertEquals(SudokuConstants.PM_TIPS, mp.sEntry[0][2].getMode());

		select(mp.testDisplay, "Lösungsversuch");
		waitFor("solution view", () -> mp.modell.getPlayMode() == 15 && smallLabels(0, 2).length() == 1);
		assertEquals("4", smallLabels(0, 2));

		select(mp.testPower, "keine Tests");
		waitFor("no check", () -> mp.messageLabel.getText().startsWith("Copyright"));
		assertEquals(0, mp.modell.getTestPower());
	}

	@Test
	void loesungShowsTheSolutionOnce() throws Exception {
		load(PUZZLE);
		select(mp.helpActions, "Lösung");
		waitFor("Lösung", () -> mp.sEntry[0][2].getMode() == SudokuEntry.SE_AVAILABLES
				&& mp.helpActions.getSelectedIndex() == 0 && mp.modell.getPlayMode() == 1);
		assertEquals("4", smallLabels(0, 2));
		assertEquals("1", smallLabels(8, 6));
	}

	@Test
	void tipsWritesTheCandidatesAsNotes() throws Exception {
		load(PUZZLE);
		select(mp.helpActions, "Tips");
		waitFor("Tips", () -> mp.sEntry[0][2].getMode() == SudokuConstants.PM_TIPS && smallLabels(0, 2).length() > 0);
		assertEquals("124", smallLabels(0, 2));
	}

	@Test
	void erklaerenOpensTheLoesungsweg() throws Exception {
		load(PUZZLE);
		select(mp.helpActions, "erklären");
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
