package ws.tools;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import ws.DefaultFont;

/**
 * Modal question with the buttons OK and Cancel. The lines given by add are shown one below the
 * other; getIsOK tells whether OK was pressed.
 */
public class ConfirmationWindow {

  private final ResourceBundle resource;
  private final Vector<String> lines = new Vector<String>();
  private boolean isOK = false;

  /**
   * @param res
   *          translates the window's own texts where it holds them; null keeps them as they are
   */
  public ConfirmationWindow(final ResourceBundle res) {
    this.resource = res;
  }

  private String resolve(final String text) {
    if (resource != null && resource.containsKey(text))
      return resource.getString(text);
    return text;
  }

  public void add(final String line) {
    lines.add(line);
  }

  public boolean getIsOK() {
    return isOK;
  }

  /**
   * Shows the lines over the frame of parent (or none) and returns when OK or Cancel is pressed
   * or the window is closed.
   */
  public void show(final Container parent) {
    Container c = parent;
    while (c != null && !(c instanceof Frame))
      c = c.getParent();

    final Dialog dialog = new Dialog((Frame) c, resolve("Confirmation"), true);
    DefaultFont.setToDefaultFont(dialog);
    dialog.setLayout(new BorderLayout());

    final Panel text = new Panel(new GridLayout(0, 1));
    for (final String line : lines)
      text.add(new Label(line, Label.CENTER));
    dialog.add(text, BorderLayout.CENTER);

    final Button pbOK = new Button(resolve("OK"));
    final Button pbCancel = new Button(resolve("Cancel"));
    final ActionListener al = new ActionListener() {
      public void actionPerformed(final ActionEvent act) {
        isOK = act.getSource() == pbOK;
        dialog.dispose();
      }
    };
    pbOK.addActionListener(al);
    pbCancel.addActionListener(al);
    dialog.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(final WindowEvent e) {
        dialog.dispose();
      }
    });

    final Panel p = new Panel(new GridLayout(1, 2, 3, 3));
    p.add(pbOK);
    p.add(pbCancel);
    dialog.add(p, BorderLayout.SOUTH);

    isOK = false;
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
    dialog.setVisible(true);
  }
}
