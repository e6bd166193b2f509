/*
 * Starts the applet against a fresh server for each test, holding a V.200 file and a V.100 file
 * under /doc/. The first test follows loading through File and then loadFromFile with a good file
 * and a missing one; the second checks Mode=NOTHING.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The applet's parameters File and Mode, and loadFromFile. */
class MainAppletTest {

	HttpSupport http;

	@BeforeEach
	void serve() throws Exception {
		http = new HttpSupport();
		http.files.put("/doc/p1.sud", GuiSupport.PUZZLE);
		http.files.put("/doc/p2.sud", "Sudoku V.100\n4.4=7\n");
	}

	@AfterEach
	void stop() {
		http.stop();
	}

	@Test
	void fileParameterLoadsThePuzzleInPlayMode() throws Exception {
		MainApplet applet = http.startApplet("File=p1.sud");
		assertEquals(5, applet.mp.modell.sData[0][0].value);
		assertEquals(2, applet.mp.modell.getMode());
		assertEquals("Sudoku lösen", applet.mp.titleLabel.getText());
		assertEquals(1, applet.mp.modell.getPlayMode());

		// p2.sud holds only cell 4.4, so the 5 at 0/0 from p1 is gone: loading replaces the board
		// rather than adding to it.
		GuiSupport.onEdt(() -> applet.loadFromFile("p2.sud"));
		assertEquals(0, applet.mp.modell.sData[0][0].value);
		assertEquals(7, applet.mp.modell.sData[4][4].value);

		GuiSupport.onEdt(() -> applet.loadFromFile("fehlt.sud"));
		// A missing file yields a message naming IOException and leaves the board as it was, with
		// 7 at 4/4.
		assertTrue(applet.mp.messageLabel.getText().contains("IOException"), applet.mp.messageLabel.getText());
		assertEquals(7, applet.mp.modell.sData[4][4].value);
	}

	@Test
	void modeNothingSwitchesTheCheckOff() throws Exception {
		MainApplet applet = http.startApplet("File=p1.sud", "Mode=NOTHING");
		assertEquals(0, applet.mp.modell.getPlayMode());
		assertEquals(5, applet.mp.modell.sData[0][0].value);
	}
}
