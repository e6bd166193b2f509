/*
 * Runs the file jobs through the real file chooser. openChooser presses the button later on the
 * EDT and waits until a showing window holds a JFileChooser; chooseFile then approves a file in it
 * and waits until the chooser is gone. Failures show in the message line with a red background.
 * Drucken draws into an in-memory page instead of a printer.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

/** Jobs 14-17: Einlesen, Speichern, Exportieren and Drucken. */
class FileJobsTest extends GuiSupport {

	/**
	 * An error is told apart from an ordinary message by the red background as well as by the
	 * text.
	 */
	void assertError(String text) {
		assertEquals(text, mp.messageLabel.getText());
		assertEquals(Color.RED, mp.messageLabel.getBackground());
	}

	@Test
	void einlesenLoadsTheChosenFile() throws Exception {
		File f = tempFile(PUZZLE);
		chooseFile(frame.pbLoad, f);
		assertEquals(f.getPath(), frame.fileNameLabel.getText());
		assertEquals(30, givens());
		assertEquals(5, mp.modell.sData[0][0].value);
		assertEquals("Sudoku lösen", mp.titleLabel.getText());
	}

	@Test
	void einlesenReportsWrongSizeMissingFileAndCancel() throws Exception {
		// A file for a 16 by 16 board read into this frame's 9 by 9 board is reported as an error.
		chooseFile(frame.pbLoad, tempFile("Sudoku V.200\n16\n0.0=1\n"));
		assertError("Das Einlesen wurde mit einem Fehler abgebrochen.");

		// The temp file's path with ".fehlt" appended is never created, which gives the not-found
		// case.
		chooseFile(frame.pbLoad, new File(tempFile(null).getPath() + ".fehlt"));
		assertError("Die Datei wurde nicht gefunden.");

		JFileChooser fc = openChooser(frame.pbLoad);
		onEdt(() -> fc.cancelSelection());
		waitFor("cancel", () -> "Das Einlesen wurde abgebrochen".equals(mp.messageLabel.getText()));
	}

	@Test
	void speichernWritesTheV200File() throws Exception {
		load(PUZZLE);
		File f = tempFile(null);
		chooseFile(frame.pbSave, f);
		assertEquals("Das Sudoku wurde gespeichert " + f.getPath(), mp.messageLabel.getText());
		// Saving PUZZLE reproduces its text exactly, so the written format matches the V.200 input
		// line for line.
		assertEquals(PUZZLE, Files.readString(f.toPath()));
	}

	@Test
	void exportierenWritesTheTable() throws Exception {
		load(PUZZLE);
		File f = tempFile(null);
		chooseFile(frame.pbExport, f);
		assertEquals("Das Sudoku wurde exportiert " + f.getPath(), mp.messageLabel.getText());
		List<String> lines = Files.readAllLines(f.toPath());
		// The header line, the size line and nine board rows make 11 lines.
		assertEquals(11, lines.size());
		assertEquals("Sudoku V.200", lines.get(0));
		assertEquals("9", lines.get(1));
		// Row 0 of PUZZLE holds 5, 3 and 7 in columns 0, 1 and 4; each cell is written as its
		// value or a blank, followed by a semicolon.
		assertEquals("5;3; ; ;7; ; ; ; ;", lines.get(2));
		assertEquals(" ; ; ; ;8; ; ;7;9;", lines.get(10));
	}

	/** A print job that hands out the Graphics of an A4-sized image. */
	static class ImagePrintJob extends PrintJob {
		/**
		 * 595 by 842 at 72 per inch is an A4 page in points; it is filled white so that any
		 * drawing stands out.
		 */
		final BufferedImage page = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);

		ImagePrintJob() {
			Graphics g = page.getGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 595, 842);
		}

		public Graphics getGraphics() { return page.getGraphics(); }
		public Dimension getPageDimension() { return new Dimension(595, 842); }
		public int getPageResolution() { return 72; }
		public boolean lastPageFirst() { return false; }
		public void end() { }
	}

	@Test
	void druckenDrawsTheBoardOnThePage() throws Exception {
		load(PUZZLE);
		ImagePrintJob job = new ImagePrintJob();
		// printSudoku is called on the EDT with this job in place of a printer's.
		onEdt(() -> mp.printSudoku(job));
		int blue = 0, outside = 0;
		for (int x = 0; x < 595; x++)
			for (int y = 0; y < 842; y++) {
				// The mask drops the alpha byte, so colours compare as plain RGB.
				int rgb = job.page.getRGB(x, y) & 0xffffff;
				// The board is expected inside the square from 57 to 538 across and from 175 to
				// 656 down, 482 pixels each way; every other pixel must stay white.
				boolean board = x >= 57 && x <= 538 && y >= 175 && y <= 656;
				if (rgb == 0x0000ff && board) blue++;
				if (rgb != 0xffffff && !board) outside++;
			}
		assertTrue(blue > 1000, "blue pixels of the givens: " + blue);
		assertEquals(0, outside);
	}
}
