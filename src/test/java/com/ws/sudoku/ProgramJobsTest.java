/*
 * Plays the main jobs on a fresh MainFrame through simulated keys, clicks and buttons, and checks
 * the model values, the title and the message line. A value typed into a cell's label in build
 * mode is a given, with valStatus 0. play instead types a note and clicks it, which enters a play
 * value with valStatus 1. PUZZLE has 30 givens, and tests check that count after the jobs that
 * drop play values.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/** Jobs 1-3 and 6-10: start, Neu, givens, Bauen, Spielen, notes, restart, Merken/Zurück. */
class ProgramJobsTest extends GuiSupport {

	/** Enters a play value as a user does: a note typed into the option view, then clicked. */
	void play(int r, int c, int v) throws Exception {
		// The first small label of the option view takes the note, and the click on it enters the
		// note as the value.
		SLabel note = label(r, c, 0);
		typeOn(note, (char) ('0' + v));
		click(note, MouseEvent.BUTTON1);
	}

	@Test
	void startLoadsTheFileGivenAsArgument() throws Exception {
		// main opens a second MainFrame beside the one from startFrame, and the loop below finds
		// it by leaving out frame.
		MainFrame.main(new String[] { tempFile(PUZZLE).getPath() });
		MainFrame started = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f != frame) started = (MainFrame) f;
		assertNotNull(started);
		assertEquals(9, started.mp.sEntry.length);
		assertEquals(5, started.mp.modell.sData[0][0].value);
		assertEquals("Sudoku lösen", started.mp.titleLabel.getText());
	}

	@Test
	void neuEmptiesTheBoardInBuildMode() throws Exception {
		load(PUZZLE);
		press(mp.pbNew);
		assertEquals("Sudoku bauen", mp.titleLabel.getText());
		assertEquals(0, givens());
		assertEquals("", label(0, 0, 0).getText());
	}

	@Test
	void givensByKeyPopupAndRightClickAndConflictsShowRed() throws Exception {
		press(mp.pbNew);
		type(0, 0, '5');
		assertEquals(5, mp.modell.sData[0][0].value);
		assertEquals(0, mp.modell.sData[0][0].valStatus);
		assertEquals("5", label(0, 0, 0).getText());

		SLabel empty = label(0, 1, 0);
		// The cell's SLabelListener is taken from its key listeners so that its mousePressed and
		// popup can be driven directly.
		SLabelListener sll = (SLabelListener) empty.getKeyListeners()[0];
		onEdt(() -> sll.mousePressed(new MouseEvent(empty, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		assertTrue(sll.popMenu.isVisible());
		// Item 3 of the popup enters the value 3.
		onEdt(() -> ((JMenuItem) sll.popMenu.getComponent(3)).doClick(0));
		assertEquals(3, mp.modell.sData[0][1].value);

		type(0, 2, '3');
		// The 3 typed at 0/2 clashes with the 3 at 0/1 in the same row, so both cells turn red.
		assertEquals(Color.RED, mp.sEntry[0][2].getBackground());
		assertEquals(Color.RED, mp.sEntry[0][1].getBackground());
		assertEquals("FEHLER: Das Sudoku ist nicht lösbar.", mp.messageLabel.getText());

		// A right click clears the cell, and the other cell's red goes back to white.
		click(label(0, 2, 0), MouseEvent.BUTTON3);
		assertEquals(0, mp.modell.sData[0][2].value);
		assertEquals(Color.WHITE, mp.sEntry[0][1].getBackground());
	}

	@Test
	void oneThenTwoOnANineByNineBoardEntersTwoAndTheCheckGoesOn() throws Exception {
		press(mp.pbNew);
		type(1, 0, '1');
		// The second key replaces the first value rather than adding a digit, so 1 then 2 gives 2.
		type(1, 0, '2');
		assertEquals(2, mp.modell.sData[1][0].value);
		type(1, 1, '2');
		// The 2 at 1/1 repeats the 2 at 1/0 in the same row, so the check reports the board as not
		// solvable.
		assertEquals("FEHLER: Das Sudoku ist nicht lösbar.", mp.messageLabel.getText());
	}

	@Test
	void bauenKeepsGivensAndDropsPlayValues() throws Exception {
		load(PUZZLE);
		play(0, 2, 4);
		assertEquals(1, mp.modell.sData[0][2].valStatus);
		press(mp.pbBuild);
		assertEquals("Sudoku bauen", mp.titleLabel.getText());
		assertEquals(0, mp.modell.sData[0][2].value);
		assertEquals(30, givens());
	}

	@Test
	void spielenToTheEndShowsTimeAndErrors() throws Exception {
		load(PUZZLE);
		press(mp.pbPlay);
		assertEquals("Sudoku lösen", mp.titleLabel.getText());
		type(0, 0, '1');
		// Typing over a given in play mode leaves it unchanged.
		assertEquals(5, mp.modell.sData[0][0].value);

		int[][] solution = new int[9][9];
		// testValue holds the solver's value for each cell after loading, and it is used here as
		// the solution.
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++) solution[r][c] = mp.modell.sData[r][c].testValue;
		// a wrong value first, then the right one typed over it in the value view
		play(0, 2, solution[0][2] == 1 ? 2 : 1);
		// After the click the cell has left the option view, so the next key goes to its value.
		assertEquals(SudokuConstants.PM_TEST, mp.sEntry[0][2].getMode());
		type(0, 2, (char) ('0' + solution[0][2]));
		assertEquals(solution[0][2], mp.modell.sData[0][2].value);

		// Moving playStart back by 90 minutes and 5 seconds makes the finish message start with
		// 1:30:0.
		mp.modell.playStart = System.currentTimeMillis() - 90 * 60000 - 5000;
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 9; c++)
				if (mp.modell.sData[r][c].value == 0) play(r, c, solution[r][c]);
		String msg = mp.messageLabel.getText();
		assertTrue(msg.startsWith("Glückwunsch: Das Sudoku ist gelöst. (1:30:0"), msg);
		// The one wrong value at 0/2 counts as the one error, although it was corrected.
		assertTrue(msg.endsWith(" - 1 Fehler)"), msg);
	}

	@Test
	void aRightValueIsNoErrorWhereTheSolverStopsShortOfTheEnd() throws Exception {
		press(mp.pbNew);
		type(0, 0, '5');
		press(mp.pbPlay);
		play(0, 1, 3);
		// With only the 5 at 0/0 the solver cannot finish the board, yet the value 3 at 0/1 must
		// not count as an error.
		assertTrue(mp.modell.isSolvable());
		assertEquals(0, mp.modell.getAnzahlFehler());
	}

	@Test
	void notesAreTypedIntoTheOptionViewAndEnteredByAClick() throws Exception {
		load(PUZZLE);
		assertEquals(SudokuConstants.PM_TIPS, mp.sEntry[0][2].getMode());
		// Small label 4 is used to show that any small label takes a note, not only the first.
		SLabel note = label(0, 2, 4);
		typeOn(note, '7');
		assertEquals("7", note.getText());
		assertEquals(0, mp.modell.sData[0][2].value);
		click(note, MouseEvent.BUTTON1);
		assertEquals(7, mp.modell.sData[0][2].value);
		assertEquals(SudokuConstants.PM_TEST, mp.sEntry[0][2].getMode());
	}

	@Test
	void spielNeuBeginnenDropsPlayValues() throws Exception {
		load(PUZZLE);
		play(0, 2, 4);
		press(mp.pbRestart);
		assertEquals(0, mp.modell.sData[0][2].value);
		assertEquals(30, givens());
		assertEquals("Sudoku lösen", mp.titleLabel.getText());
	}

	@Test
	void merkenUndZurueck() throws Exception {
		load(PUZZLE);
		// The restore button is shown only after Merken has been pressed.
		assertFalse(mp.pbSnapshotRestore.isVisible());
		play(0, 2, 4);
		press(mp.pbSnapshot);
		assertTrue(mp.pbSnapshotRestore.isVisible());
		play(0, 3, 6);
		type(0, 2, '2');
		// Restoring brings back the board of the snapshot, so the 2 typed over 0/2 and the 6 at
		// 0/3 are both undone.
		press(mp.pbSnapshotRestore);
		assertEquals(4, mp.modell.sData[0][2].value);
		assertEquals(0, mp.modell.sData[0][3].value);
	}
}
