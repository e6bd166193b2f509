/*
 * Exercises the ws helper classes through AWT: Display's question dialog, its message window and
 * status window, Global's lookup through a resource bundle, DefaultFont's recursive font setting,
 * and the printing switch of Test. Display.ask blocks on another thread while this thread finds
 * the dialog through Window.getWindows and presses a button. Display and Global keep static state
 * between calls, so the message test runs its steps in order and the bundle test clears the bundle
 * at the end.
 */
package ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.ListResourceBundle;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** Jobs 21 and 22: Display, Global, DefaultFont and Test. */
class WsLibraryTest {

	/**
	 * Walks the component tree depth first and adds every component of the given type, containers
	 * included.
	 */
	static void collect(Container c, Class<?> type, java.util.List<Component> out) {
		for (Component comp : c.getComponents()) {
			if (type.isInstance(comp)) out.add(comp);
			if (comp instanceof Container) collect((Container) comp, type, out);
		}
	}

	/**
	 * Polls all windows every 50 ms for up to 200 rounds, about ten seconds, and returns the first
	 * showing Dialog.
	 */
	static Dialog waitForDialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	/** Asks through Display.ask and presses the button with the given label. */
	static boolean answer(Frame parent, String buttonLabel) throws Exception {
		// ask blocks until a button is pressed, so it runs on a pool thread through supplyAsync
		// while this thread presses the button.
		CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(() -> Display.ask(parent, "Erste", null, "Dritte"));
		Dialog d = waitForDialog();
		java.util.List<Component> labels = new ArrayList<>();
		collect(d, Label.class, labels);
		// With null as the second text only two labels appear, and the second one shows the third
		// text.
		assertEquals(2, labels.size());
		assertEquals("Dritte", ((Label) labels.get(1)).getText());
		java.util.List<Component> buttons = new ArrayList<>();
		collect(d, Button.class, buttons);
		for (Component b : buttons)
			if (((Button) b).getLabel().equals(buttonLabel))
				b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, buttonLabel));
		return result.get();
	}

	@Test
	void askAnswersOkAndCancel() throws Exception {
		Frame parent = new Frame("Frage");
		parent.setBounds(100, 100, 300, 200);
		parent.setVisible(true);
		assertTrue(answer(parent, "OK"));
		assertFalse(answer(parent, "Cancel"));
		parent.dispose();
	}

	@Test
	void messageListAndStatusWindow() throws Exception {
		Display.println("Fehler eins");
		assertTrue(Display.frame.isShowing());
		assertEquals("Fehler eins", Display.listbox.getItem(Display.listbox.getItemCount() - 1));
		Display.frame.setVisible(false);
		// Display.add stores a message without showing the window; showErrors then brings the
		// window up.
		Display.add("Fehler zwei");
		Display.showErrors();
		assertTrue(Display.frame.isShowing());
		Display.frame.setVisible(false);
		Display.showErrors();
		assertFalse(Display.frame.isShowing(), "no new error since the last showErrors");
		Display.printlnNoErr("Hinweis");
		assertTrue(Display.frame.isShowing());
		java.util.List<Component> buttons = new ArrayList<>();
		collect(Display.frame, Button.class, buttons);
		// Pressing every button of the message window both empties the list and hides the window.
		for (Component b : buttons)
			b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ((Button) b).getLabel()));
		assertEquals(0, Display.listbox.getItemCount(), "clear empties the list");
		assertFalse(Display.frame.isShowing(), "Close hides the window");

		Frame parent = new Frame("Eltern");
		parent.setBounds(50, 50, 400, 300);
		parent.setVisible(true);
		Display.showStatus(parent, "a", "b", "c");
		assertTrue(Display.statusWindow.isShowing());
		assertEquals("b", Display.label2.getText());
		// The status window takes the width of its parent, 400 here.
		assertEquals(400, Display.statusWindow.getWidth());
		Display.removeStatus(parent);
		assertNull(Display.statusWindow);

		Display.showStatus(parent, "x", "y", "z");
		Frame status = Display.statusWindow;
		status.dispatchEvent(new WindowEvent(status, WindowEvent.WINDOW_CLOSING));
		assertNull(Display.statusWindow, "closing the status window removes it");

		Display.showStatus(parent, "x", "y", "z");
		Display.cleanUp(new Panel());
		assertTrue(Display.statusWindow != null, "only the status parent cleans up");
		// cleanUp with the status parent sets both static windows to null.
		Display.cleanUp(parent);
		assertNull(Display.statusWindow);
		assertNull(Display.frame);
		Display.println("Fehler drei");
		assertTrue(Display.frame.isShowing(), "a message after cleanUp builds the window again");
		parent.dispose();
	}

	@Test
	void globalResolvesThroughItsBundle() {
		// Without a bundle a key resolves to itself, and with one, a key the bundle lacks also
		// comes back unchanged.
		assertEquals("language", Global.resolve("language"));
		Global.setResourceBundle(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "language", "Deutsch" } };
			}
		});
		assertEquals("Deutsch", Global.resolve("language"));
		assertEquals("nicht da", Global.resolve("nicht da"));
		// The bundle is static, so it is cleared for the other tests.
		Global.setResourceBundle((java.util.ResourceBundle) null);
	}

	@Test
	void defaultFontReachesEveryChildAndTestPrintsOnlyInTestMode() {
		Panel outer = new Panel();
		Panel inner = new Panel();
		Label l = new Label("x");
		inner.add(l);
		outer.add(inner);
		Font f = new Font("dialog", Font.BOLD, 17);
		DefaultFont.setDefaultFont(f);
		// setToDefaultFont reaches the label inside the inner panel and gives it the very same
		// Font object.
		DefaultFont.setToDefaultFont(outer);
		assertSame(f, l.getFont());
		// setDefaultFontSize changes only the size, from 17 to 9, and keeps the bold style.
		DefaultFont.setDefaultFontSize(outer, 9f);
		assertEquals(9f, l.getFont().getSize2D());
		assertEquals(Font.BOLD, l.getFont().getStyle());

		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for a buffer; the finally block restores it and resets testmode,
		// so a failure leaves no global change behind.
		System.setOut(new PrintStream(out, true));
		try {
			ws.Test.println("leise");
			ws.Test.testmode = true;
			ws.Test.println("laut");
		} finally {
			ws.Test.testmode = false;
			System.setOut(old);
		}
		assertEquals("laut" + System.lineSeparator(), out.toString());
	}
}
