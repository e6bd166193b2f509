/*
 * Keeps two program-wide AWT fonts, one default and one for menus, in static fields. Setters
 * replace these fonts, and setToDefaultFont applies the default to a single component or,
 * recursively, to a whole container tree. setDefaultFontSize walks the same tree but only resizes
 * each component's current font.
 */
package ws;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * An font object for the complete programm
 */
public class DefaultFont {
  private static Font defaultFont = new Font("dialog", Font.PLAIN, 12);
  private static Font menuFont = new Font("dialog", Font.PLAIN, 10);

  public static Font getDefaultFont() {
    return defaultFont;
  }

  public static Font getMenuFont() {
    return menuFont;
  }

  /**
   * A null font is reported on standard error and leaves the current font unchanged; the
   * setMenuFont overload follows the same rule.
   */
  public static void setDefaultFont(final Font font) {

    if (font == null) {
      System.err.println("setDefaultFont: NULL");
      return;
    }

    try {
      defaultFont = font;
    } catch (Exception ex) {
      System.err.println("setDefaultFont: " + ex);
    }
  }

  public static void setDefaultFont(final String fontName, final int style,
      final int size) {
    try {
      defaultFont = new Font(fontName, style, size);
    } catch (Exception ex) {
      System.err.println("setDefaultFont: " + ex);
    }
  }

  public static void setMenuFont(final Font font) {

    if (font == null) {
      System.err.println("setMenuFont: NULL");
      return;
    }

    try {
      menuFont = font;
    } catch (Exception ex) {
      System.err.println("setMenuFont: " + ex);
    }
  }

  public static void setMenuFont(final String fontName, final int style,
      final int size) {
    try {
      menuFont = new Font(fontName, style, size);
    } catch (Exception ex) {
      System.err.println("setMenuFont: " + ex);
    }
  }

  /**
   * An argument whose static type is Container selects the recursive overload instead.
   */
  public static void setToDefaultFont(final Component comp) {

    if (comp == null) {
      System.err.println("ERROR at setToDefaultFont: component is null");
      return;
    }

    // A null default font leaves the component's font untouched.
    if (defaultFont != null)
      comp.setFont(defaultFont);
  }

  /**
   * Set all components of an container to the default font
   */
  public static void setToDefaultFont(final Container comp) {

    if (comp == null) {
      System.err.println("ERROR at setToDefaultFont: component is null");
      return;
    }

    if (defaultFont == null)
      return;

    comp.setFont(defaultFont);

    final Component[] cos = comp.getComponents();
    for (int i = 0; i < cos.length; i++) {
      // The cast selects the Container overload so nested containers are walked, while plain
      // components get the font directly.
      if (cos[i] instanceof Container)
        DefaultFont.setToDefaultFont((Container) cos[i]);
      else
        DefaultFont.setToDefaultFont(cos[i]);
    }
  }

  /**
   * Set the size of all components for this container and all child components
   */
  public static void setDefaultFontSize(final Container comp, final float size) {

    if (comp == null) {
      System.err.println("ERROR at setToDefaultFont: component is null");
      return;
    }

    // deriveFont keeps each component's family and style and changes only the point size, so
    // components can still differ in font.
    Font fo = comp.getFont().deriveFont(size);
    comp.setFont(fo);

    final Component[] cos = comp.getComponents();

    for (int i = 0; i < cos.length; i++) {
      if (cos[i] instanceof Container)
        DefaultFont.setDefaultFontSize((Container) cos[i], size);
      else {
        fo = cos[i].getFont().deriveFont(size);
        cos[i].setFont(fo);
      }
    }
  }

}
