package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.StringReader;
import java.io.BufferedReader;
import java.nio.file.Files;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the program's window as MainFrame.main does and drives it the way a user does: buttons
 * through their ActionEvents, cells through the SLabelListener of their labels.
 */
abstract class GuiSupport {

	/** A puzzle the solver finishes with the steps of "egal". */
	static final String PUZZLE = "Sudoku V.200\n9\n0.0=5\n0.1=3\n0.4=7\n1.0=6\n1.3=1\n1.4=9\n1.5=5\n2.1=9\n2.2=8\n2.7=6\n"
			+ "3.0=8\n3.4=6\n3.8=3\n4.0=4\n4.3=8\n4.5=3\n4.8=1\n5.0=7\n5.4=2\n5.8=6\n6.1=6\n6.6=2\n6.7=8\n"
			+ "7.3=4\n7.4=1\n7.5=9\n7.8=5\n8.4=8\n8.7=7\n8.8=9\n";

	MainFrame frame;
	MainPanel mp;

	@BeforeEach
	void startFrame() {
		frame = new MainFrame();
		mp = frame.mp;
	}

	@AfterEach
	void closeFrames() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void waitFor(String what, BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (!cond.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(50);
		}
		onEdt(() -> { });
	}

	/** Selects an item as a user does and waits for the thread that MainPanel starts for it. */
	static void select(JComboBox<?> box, Object item) throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		onEdt(() -> box.setSelectedItem(item));
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && !t.isDaemon() && t.getName().startsWith("Thread-")) t.join(120000);
		onEdt(() -> { });
	}

	void press(AbstractButton b) throws Exception {
		onEdt(() -> b.doClick(0));
	}

	void load(String text) throws Exception {
		onEdt(() -> mp.readSudoku(new BufferedReader(new StringReader(text))));
	}

	/** Presses a button that opens a file chooser and returns the chooser once it shows. */
	static JFileChooser openChooser(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick(0));
		JFileChooser[] fc = new JFileChooser[1];
		waitFor("file chooser", () -> (fc[0] = findChooser()) != null);
		return fc[0];
	}

	/** Presses a button that opens a file chooser and approves the given file in it. */
	void chooseFile(AbstractButton b, File f) throws Exception {
		JFileChooser fc = openChooser(b);
		onEdt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		waitFor("chooser closed", () -> findChooser() == null);
	}

	static JFileChooser findChooser() {
		for (Window w : Window.getWindows())
			if (w.isShowing()) {
				JFileChooser fc = find(w, JFileChooser.class);
				if (fc != null) return fc;
			}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) return type.cast(comp);
			if (comp instanceof Container) {
				T t = find((Container) comp, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	static File tempFile(String content) throws Exception {
		File f = File.createTempFile("sudoku", ".sud");
		f.deleteOnExit();
		if (content != null) Files.writeString(f.toPath(), content);
		return f;
	}

	/** The label a cell shows now; in option and selection view the small label i. */
	SLabel label(int r, int c, int i) {
		Component view = mp.sEntry[r][c].getComponent(0);
		if (view instanceof JPanel) return (SLabel) ((JPanel) view).getComponent(i);
		return (SLabel) view;
	}

	void type(int r, int c, char ch) throws Exception {
		typeOn(label(r, c, 0), ch);
	}

	static void typeOn(SLabel l, char ch) throws Exception {
		onEdt(() -> {
			KeyEvent e = new KeyEvent(l, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch);
			for (KeyListener kl : l.getKeyListeners()) kl.keyTyped(e);
		});
	}

	static void click(SLabel l, int button) throws Exception {
		onEdt(() -> {
			MouseEvent e = new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, button);
			for (MouseListener ml : l.getMouseListeners()) ml.mouseClicked(e);
		});
	}

	int givens() {
		int n = 0;
		for (int r = 0; r < SudokuConstants.DSIZE; r++)
			for (int c = 0; c < SudokuConstants.DSIZE; c++)
				if (mp.modell.sData[r][c].valStatus == 0 && mp.modell.sData[r][c].value > 0) n++;
		return n;
	}
}
