/*
 * Stand-in for the class org.kobjects.base64.Base64 of the kObjects library, which no Maven
 * registry serves. Only the member GetRequest calls; the work is done by java.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {

  /**
   * Encodes the bytes as standard Base64 text, e.g. for a Basic Authorization header.
   */
  public static String encode(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data);
  }
}
