/*
 * Starts the application with the argument 16 and a V.200 file for a 16-sized board, finds the
 * MainFrame among the open frames, and checks the grid size and the two loaded values, each read
 * as row.column=value. It then presses New, types two digits into one cell to make 14, and types a
 * second 14 into the same row to see it turn red before typing 12 over it.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;

import org.junit.jupiter.api.Test;

/** Job 1 with "16", and job 3's two-digit values, in a JVM of its own. */
class Start16Test {

	@Test
	void sixteenStartsA16x16BoardThatTakesTwoDigitValues() throws Exception {
		MainFrame.main(new String[] { "16", GuiSupport.tempFile("Sudoku V.200\n16\n0.0=16\n5.7=12\n").getPath() });
		MainFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame) frame = (MainFrame) f;
		assertNotNull(frame);
		MainPanel mp = frame.mp;
		assertEquals(16, mp.sEntry.length);
		assertEquals(16, mp.modell.sData[0][0].value);
		assertEquals(12, mp.modell.sData[5][7].value);

		// The New button is pressed on the event dispatch thread before any cell is typed into.
		GuiSupport.onEdt(() -> mp.pbNew.doClick(0));
		SLabel cell = (SLabel) mp.sEntry[2][3].getComponent(0);
		GuiSupport.typeOn(cell, '1');
		GuiSupport.typeOn(cell, '4');
		// Two keystrokes build one value: '1' then '4' gives 14, not 4.
		assertEquals(14, mp.modell.sData[2][3].value);
		assertEquals("14", ((SLabel) mp.sEntry[2][3].getComponent(0)).getText());

		// a second 14 in the row turns red; 1 and 2 typed over it give 12
		GuiSupport.typeOn((SLabel) mp.sEntry[2][4].getComponent(0), '1');
		GuiSupport.typeOn((SLabel) mp.sEntry[2][4].getComponent(0), '4');
		assertEquals(java.awt.Color.RED, mp.sEntry[2][4].getBackground());
		GuiSupport.typeOn((SLabel) mp.sEntry[2][4].getComponent(0), '1');
		GuiSupport.typeOn((SLabel) mp.sEntry[2][4].getComponent(0), '2');
		assertEquals(12, mp.modell.sData[2][4].value);
		GuiSupport.onEdt(frame::dispose);
	}
}
