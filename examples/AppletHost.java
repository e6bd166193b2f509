import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import com.ws.sudoku.MainApplet;

/**
 * Does the part of an applet container for MainApplet, and no more: a stub that answers
 * getParameter from the Name=Wert arguments and getDocumentBase/getCodeBase with the URL, the
 * applet in a JFrame, init() and start().
 *
 * <pre>
 *    java -cp target/sudoku-2.40.jar examples/AppletHost.java Dokument-URL [Name=Wert ...]
 * </pre>
 */
public class AppletHost {

	public static void main(String[] args) throws Exception {
		final URL documentBase = new URL(args[0]);
		final Map<String, String> parameters = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}

		MainApplet applet = new MainApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return documentBase; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});

		JFrame frame = new JFrame("Sudoku-Applet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(900, 800);
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
	}
}
