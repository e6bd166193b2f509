/*
 * Builds one SudokuEntry cell with no model behind it, fires its Values action, types 5 on its
 * first child label and checks that the label shows 5.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Job 23: SudokuEntry.main's single cell without a model. */
class SudokuEntryTest {

	@Test
	void aDigitTypedIntoANewCellShows() throws Exception {
		SudokuEntry se = new SudokuEntry();
		se.actionPerformed(new java.awt.event.ActionEvent(se.tbValues, 0, "Values"));
		GuiSupport.typeOn((SLabel) se.getComponent(0), '5');
		assertEquals("5", ((JLabel) se.getComponent(0)).getText());
	}
}
