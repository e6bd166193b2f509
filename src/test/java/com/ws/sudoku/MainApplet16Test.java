/*
 * Serves a file for a 16 by 16 board and starts the applet with Size=16 and File pointing at it;
 * the board then has 16 rows and cell 15.15 holds the 16 from the file.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The applet's parameter Size=16, in a JVM of its own. */
class MainApplet16Test {

	@Test
	void size16BuildsA16x16Board() throws Exception {
		HttpSupport http = new HttpSupport();
		http.files.put("/doc/p16.sud", "Sudoku V.200\n16\n15.15=16\n");
		MainApplet applet = http.startApplet("Size=16", "File=p16.sud");
		assertEquals(16, applet.mp.sEntry.length);
		assertEquals(16, applet.mp.modell.sData[15][15].value);
		http.stop();
	}
}
