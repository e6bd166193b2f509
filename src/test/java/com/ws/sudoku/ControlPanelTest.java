/*
 * Lays the control panel out at three heights and checks the font size and the row spacing each
 * time. At 1000 pixels the font keeps the plain JPanel size and the gap is 5, and at 600 the font
 * is fs * 600 / 800, three quarters of it, and the gap is 3.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The ControlPanel scales gap and font below 800 pixels and lays its rows out from the top. */
class ControlPanelTest {

	@Test
	void fontAndRowsFollowThePanelHeight() {
		float fs = new JPanel().getFont().getSize2D();
		MainPanel mp = new MainPanel();
		mp.init();
		JPanel cp = mp.controlPanel;

		cp.setSize(180, 1000);
		cp.doLayout();
		assertEquals(fs, mp.pbNew.getFont().getSize2D());
		assertEquals(cp.getInsets().top, mp.pbHelp.getY());
		assertEquals(mp.pbHelp.getPreferredSize().height, mp.pbHelp.getHeight());
		// The step from the first row to the second is the first row's height plus the vertical
		// gap.
		assertEquals(mp.pbHelp.getHeight() + 5, cp.getComponent(1).getY() - mp.pbHelp.getY());
		assertTrue(mp.helpActions.getBounds().getMaxY() < 800, "rows are not stretched to the height");

		cp.setSize(180, 600);
		cp.doLayout();
		assertEquals(fs * 600 / 800, mp.pbNew.getFont().getSize2D(), 0.01);
		assertEquals(mp.pbHelp.getHeight() + 3, cp.getComponent(1).getY() - mp.pbHelp.getY());
		assertTrue(mp.helpActions.getBounds().getMaxY() <= 600);

		cp.setSize(180, 120);
		cp.doLayout();
		// At 120 pixels the expected size is fs scaled by 120 / 800 and then lowered by a further
		// 0.8.
		assertEquals(fs * 120 / 800 - 0.8f, mp.pbNew.getFont().getSize2D(), 0.01);
	}
}
