/*
 * Runs a program-wide message window and a status popup through static state. Messages go into one
 * shared AWT list, and the first message builds the window lazily. The println variants raise the
 * window and scroll to the newest entry, while hasErrors remembers unseen errors until the window
 * is closed, cleared or shown. showStatus builds a three-line status frame placed over a parent
 * container, removeStatus disposes it, and cleanUp tears down both windows. When useFrame is
 * false, output goes to the console and no window is made.
 */
package ws;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import ws.tools.ConfirmationWindow;

/**
 * Error und Message Display
 */
public final class Display {

  public static Frame frame = null;
  private static Toolkit tk = Toolkit.getDefaultToolkit();
  private static boolean started = false; // true if display is initialized
  /**
   * Set by add and the error println calls; cleared by closing or clearing the window and by show
   * and showErrors.
   */
  static boolean hasErrors = false;
  public static Frame statusWindow = null;
  public static Label label1 = null;
  public static Label label2 = null;
  public static Label label3 = null;
  /**
   * Created once and never replaced, so entries survive cleanUp and are placed into each newly
   * built frame.
   */
  public static List listbox = new List();
  /**
   * The last container the status popup was shown over. It is reused when setVisible gets a null
   * parent, and it is the only container cleanUp(Container) acts on.
   */
  public static Container statusParent = null;
  /**
   * Height of the packed status frame, read when the frame is built and used for each later
   * placement.
   */
  private static int statusHeight = 0;
  private static boolean changingStatusWindow = false;
  protected static boolean useFrame = true; // true if a frame is used

  /**
   * @param text
   *          message to print to Display
   */
  public static void add(final String text) {

    // Records the text without raising the window, so it appears only when the window is next
    // shown.
    if (!started)
      Display.initialize();

    listbox.add(text);
    hasErrors = true;
  }

  /**
   * Lines passed as null are left out, so one to three lines can be shown.
   */
  public static boolean ask(final Container parent, final String l1,
      final String l2, final String l3) {

    ConfirmationWindow cw = new ConfirmationWindow(Global.getResourceBundle());
    if (l1 != null)
      cw.add(l1);
    if (l2 != null)
      cw.add(l2);
    if (l3 != null)
      cw.add(l3);

    cw.show(parent);
    return cw.getIsOK();
  }

  /**
   * Besenrein auf parent der Displaytatusanzeige
   */
  public static void cleanUp() {
    Display.cleanUp(Display.statusParent);
  }

  /**
   * Besenrein
   */
  public static void cleanUp(final Container cont) {

    // Calls for any container other than the current status parent do nothing.
    if (cont != Display.statusParent)
      return;

    Display.statusParent = null;

    if (Display.statusWindow != null) {
      Display.statusWindow.dispose();
      Display.statusWindow = null;
      Display.label1 = null;
      Display.label2 = null;
      Display.label3 = null;
    }

    // Resetting started makes the next message build a new frame through initialize.
    if (Display.frame != null) {
      Display.frame.dispose();
      Display.frame = null;
      started = false;
    }
  }

  /**
   * Initialize the displayframe
   */
  private static void initialize() {

    // With frames off, only started is set, so later calls skip initialization.
    if (!useFrame) {
      started = true;
      return;
    }
    Display.frame = new Frame("ERRORS ans MESSAGES");
    // Closing only hides the frame and keeps its entries; dispose happens in cleanUp.
    Display.frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent act) {
        Display.frame.setVisible(false);
        hasErrors = false;
      }
    });

    // set the default font
    DefaultFont.setToDefaultFont(Display.frame);

    final Frame frame = Display.frame;
    frame.setLayout(new BorderLayout());

    final Button pb = new Button("Close");
    pb.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent act) {
        Display.frame.setVisible(false);
        hasErrors = false;
      }
    });

    final Button pbclear = new Button("clear");
    pbclear.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent act) {
        Display.listbox.removeAll();
        hasErrors = false;
      }
    });

    frame.add(Display.listbox, "Center");

    final Panel p = new Panel();
    frame.add(p, "South");
    p.setLayout(new GridLayout(1, 2, 3, 3));
    p.add(pbclear);
    p.add(pb);
    frame.setSize(480, 500);

    started = true;
  }

  public static boolean isUseFrame() {
    return Display.useFrame;
  }

  /**
   * Displays an error message
   * 
   * @param ex
   *          System Exception to print
   */
  public static void println(final Exception ex) {

    if (!started)
      Display.initialize();

    // The exception goes to both the list and standard error, and the window is raised on every
    // call.
    if (useFrame) {
      listbox.add(ex.toString());
      System.err.println(ex.toString());
      hasErrors = true;
      Display.showFrame(Display.frame);
      // Scrolls the list to the entry just added.
      listbox.makeVisible(listbox.getItemCount() - 1);
    } else
      System.out.println("DISPLAY: " + ex);
  }

  /**
   * Displays an error message
   * 
   * @param text
   *          message to print to Display
   */
  public static void println(final String text) {

    if (!started)
      Display.initialize();

    if (useFrame) {
      listbox.add(text);
      System.err.println(text);
      hasErrors = true;
      Display.showFrame(Display.frame);
      listbox.makeVisible(listbox.getItemCount() - 1);
    } else
      System.out.println("DISPLAY: " + text);
  }

  /**
   * Display information on the Display without marking it as an error
   */
  public static void printlnNoErr(final String text) {

    if (!started)
      Display.initialize();

    // Unlike println, this leaves hasErrors unchanged and writes nothing to standard error.
    if (useFrame) {
      listbox.add(text);
      Display.showFrame(Display.frame);
      listbox.makeVisible(listbox.getItemCount() - 1);
    } else
      System.out.println("DISPLAY: " + text);
  }

  public static void removeStatus() {
    Display.removeStatus(null);
  }

  /**
   * Hiding disposes the status frame, and a given container is then raised or focused; the
   * no-argument form passes null and skips that step.
   */
  public static void removeStatus(final Container comp) {
    Display.setVisible(false, comp, null, null, null);
  }

  public static void setUseFrame(final boolean newUseFrame) {
    Display.useFrame = newUseFrame;
  }

  /**
   * Display or hide status window
   * 
   * @param visible
   *          true = show
   * @param parent
   *          display status information on this parent
   * @param l1
   *          first line in status window
   * @param l2
   *          second line in status window
   * @param l3
   *          third line in status window
   */
  private static synchronized void setVisible(final boolean visible,
      final Container parent, final String l1, final String l2, final String l3) {

    if (!useFrame)
      return;
    // Without a status frame nothing happens, including the refocus of the parent.
    if (Display.statusWindow == null)
      return;

    if (visible) {
      // With a null parent, the last status parent is used and stored again.
      Container p = parent;
      if (parent == null)
        p = Display.statusParent;
      Display.statusParent = p;

      Test.println("ShowStatus " + l2 + " - " + p.toString());

      Dimension size = p.getSize();
      Point pos = new Point(0, 0);
      // getLocationOnScreen throws when the parent is not showing, in which case the popup goes to
      // the screen origin.
      try {
        pos = p.getLocationOnScreen();
      } catch (final Exception e) {
        // keep the default position
      }

      // The popup takes the parent's width and is centred vertically: a parent 400 high with a
      // status height of 90 gives an offset of (400-90)/2 = 155.
      final int h = Display.statusHeight;
      Display.statusWindow.setSize(size.width, h);
      pos.y += (size.height - h) / 2;
      Display.statusWindow.setLocation(pos);

      Display.statusWindow.doLayout();
      Display.label1.setText(l1);
      Display.label2.setText(l2);
      Display.label3.setText(l3);

      Display.showFrame(Display.statusWindow);
      Display.label1.addNotify();
      Display.label2.addNotify();
      Display.label3.addNotify();
      // Flushing the toolkit pushes pending drawing out so the new label text is painted at once.
      final Toolkit to = Display.statusWindow.getToolkit();
      to.sync();

    } else {
      // The frame is disposed rather than hidden, so the next showStatus builds a new one.
      Display.statusWindow.dispose();
      Display.statusWindow = null;

      if (parent != null) {
        Test.println("RemStatus    " + parent.toString());

        if (parent instanceof Frame) {
          Display.showFrame((Frame) parent);
        } else {
          parent.requestFocus();
        }

      }

    }
  }

  /**
   * Raises the window whether or not errors are pending and then clears hasErrors.
   */
  public static void show() {

    if (!useFrame)
      return;

    if (!started)
      Display.initialize();

    listbox.makeVisible(listbox.getItemCount() - 1);
    Display.showFrame(Display.frame);
    hasErrors = false;
  }

  /**
   * Displays the display but only if an error occured
   */
  public static void showErrors() {

    if (!useFrame)
      return;

    if (!started)
      Display.initialize();

    listbox.makeVisible(listbox.getItemCount() - 1);

    // The window is raised only when errors arrived since the flag was last cleared, and the flag
    // is reset either way.
    if (hasErrors)
      Display.showFrame(Display.frame);

    hasErrors = false;
  }

  /**
   * Raises a frame and flushes the toolkit. Its bounds are logged through Test before and, when
   * the old bounds were all positive, after.
   */
  public static void showFrame(final Frame frame) {

    if (!useFrame)
      return;

    Rectangle rect = frame.getBounds();
    Test.println("ShowFrame " + rect);

    frame.setVisible(true);
    frame.toFront();
    frame.addNotify();
    if (tk != null)
      tk.sync();

    if (rect != null & rect.x > 0 & rect.y > 0 & rect.width > 0
        & rect.height > 0) {
      rect = frame.getBounds();
      Test.println("is NOW " + rect);
    }
  }

  /**
   * @param parent
   *          Container, über dem das Status Window angezeigt wird
   */
  public static synchronized void showStatus(final Container parent,
      final String l1, final String l2, final String l3) {

    if (!useFrame) {
      System.out.println("Display Status: " + l1 + "\n" + l2 + "\n" + l3);
      return;
    }

    // The frame is built once and reused until removeStatus, cleanUp or its close button disposes
    // it.
    if (Display.statusWindow == null) {
      Display.statusWindow = new Frame("Status");

      // set the default font
      DefaultFont.setToDefaultFont(Display.statusWindow);

      Display.label1 = new Label("", Label.CENTER);
      Display.label2 = new Label("", Label.CENTER);
      Display.label3 = new Label("", Label.CENTER);

      Display.statusWindow.setLayout(new GridLayout(3, 1, 3, 3));
      Display.statusWindow.setBackground(Color.white);
      Display.statusWindow.add(Display.label1);
      Display.statusWindow.add(Display.label2);
      Display.statusWindow.add(Display.label3);
      Display.statusWindow.pack();
      // The packed height becomes the fixed height setVisible uses to centre the popup.
      Display.statusHeight = Display.statusWindow.getSize().height;

      Display.statusWindow.addWindowListener(new WindowAdapter() {
        public void windowClosing(final WindowEvent act) {
          Display.statusWindow.dispose();
          Display.statusWindow = null;
        }
      });
    }

    // This call runs while the class lock is held; setVisible uses the same lock, which Java lets
    // the same thread take again.
    Display.setVisible(true, parent, l1, l2, l3);
  }
}
