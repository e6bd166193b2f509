package ws;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * global functions used at every programm
 */
public class Global {

  /**
   * Null until a setter runs; resolve then returns each text unchanged.
   */
  private static ResourceBundle resource = null;

  /**
   * Get the Language ResourceBundle from Global Class is this bundle exists. If
   * no bundle exists this method will return NULL
   */
  public static ResourceBundle getResourceBundle() {
    return resource;
  }

  /**
   * Resolve a text into the corresponding string present in the loaded
   * resource bundle.
   * 
   * @param text
   *          language dependant or language independant string
   * @return resolved string if resolving is possible or the given text itself
   */
  public static String resolve(final String text) {

    if (Global.resource == null)
      return text;

    String resText = text;
    // A missing key logs a warning and the text itself is returned.
    try {
      resText = Global.resource.getString(text);
    } catch (final MissingResourceException ex) {
      System.out.println("Warning: " + text
          + " is not in the ResourceBundle.");
    }

    return resText;
  }

  /**
   * Loads the resource bundle with the given name for Locale.getDefault()
   * 
   * @param resname
   *          base name of the resource bundle
   */
  public static void setResourceBundle(final String resname) {

    // Prints the "language" entry before and after the switch to show which bundle is active.
    System.out.println(Global.resolve("language"));
    System.out
        .println("Locale = " + Locale.getDefault().toString());

    // getBundle throws MissingResourceException when no bundle matches; the previous bundle then
    // stays.
    Global.resource = ResourceBundle.getBundle(resname, Locale.getDefault());

    System.out.println(Global.resolve("language"));
  }

  /**
   * Sets the resource bundle to use
   * 
   * @param res
   *          resource bundle
   */
  public static void setResourceBundle(final ResourceBundle res) {

    System.out.println(Global.resolve("language"));
    // A null bundle makes resolve pass texts through again.
    Global.resource = res;
    System.out.println(Global.resolve("language"));
  }
}
