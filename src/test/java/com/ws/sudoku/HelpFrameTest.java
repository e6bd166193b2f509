package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** Job 13: Anleitung opens the help window with its pages. */
class HelpFrameTest extends GuiSupport {

	String text(int tab) {
		JScrollPane sp = (JScrollPane) mp.helpFrame.pane.getComponentAt(tab);
		Document d = ((JEditorPane) sp.getViewport().getView()).getDocument();
		try {
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	void anleitungShowsTheNineTabsWithText() throws Exception {
		press(mp.pbHelp);
		assertTrue(mp.helpFrame.isShowing());
		String[] tabs = { "Allgemein", "Optionen", "Erzeugen", "Bauen", "Spielen", "Tips", "Copyright", "GPL", "System-Info" };
		assertEquals(tabs.length, mp.helpFrame.pane.getTabCount());
		for (int i = 0; i < tabs.length; i++) assertEquals(tabs[i], mp.helpFrame.pane.getTitleAt(i));
		// the pages are loaded when the window shows: a page laid out while loading can hang it
		for (int i = 0; i < 8; i++) assertTrue(text(i).trim().length() > 100, tabs[i]);
		assertTrue(text(7).contains("GNU General Public License"));
		assertTrue(text(6).contains("Copyright (C) 2006, 2018"));
	}
}
