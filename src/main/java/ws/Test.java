package ws;

/**
 * Class to print messages to the console
 */
public final class Test {
  /**
   * Off by default. Both println methods print only while it is true; Display uses them for its
   * window traces.
   */
  public static boolean testmode = false; // if true, messages are printed to the console

  public static void println(final String t) {
    if (testmode)
      System.out.println(t);
  }

  public static void println(final Exception ex) {
    if (testmode)
      System.out.println(ex.toString());
  }
}
