/*
 * Builds and sends an HTTP GET request through URLConnection and hands back the response as a
 * stream or as a buffered reader. Parameters added with addParameter or addHexParameter build up
 * in content, which getUrlForRequest appends as the query string in place of any query already on
 * the URL. The status field tracks progress: sendRequest opens the connection (status 1), sets
 * request headers through sendContent, connects, checks the status line through getHeaderField,
 * and only then sets status 2, which getInputStream and getReader require. The static
 * characterEncoding is shared by every instance and decides URL encoding, the Accept-Charset
 * header and how the reader decodes the response.
 */
package com.ws.sudoku;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.kobjects.base64.Base64;

import ws.Display;
import ws.Test;

public class GetRequest {

  /**
   * Query string of name=value pairs joined by &; when empty, the URL is sent without a query.
   */
  protected String content = "";
  protected String contentType = "";
  protected String startParameter = "";
  protected URL url;
  /**
   * Set by setAuthorisation; while true, sendContent writes the Basic header again on each send,
   * using user and pass.
   */
  protected boolean authorisationRequired = false;
  protected String user = "";
  protected String pass = "";

  private BufferedReader reader;
  protected URLConnection connection;
  /**
   * Only sendRequest raises it and only close lowers it back to 0; setAuthorisation writes its
   * header only at 1.
   */
  protected int status = 0; // 0 init, 1 connected, 2 geschickt
  /**
   * Digits for addHexParameter, indexed by a 4-bit nibble value from 0 to 15.
   */
  final static char[] hex = {'0', '1', '2', '3', 
                             '4', '5', '6', '7', 
                             '8', '9', 'A', 'B', 
                             'C', 'D', 'E', 'F'};

  /**
   * Pseudo header names: getHeaderField answers these from the HTTP status line, not from a real
   * header.
   */
  public final static String HEADER_RESULT         = "HRS";
  public final static String HEADER_RESULT_MESSAGE = "HRM";

  /**
   * Shared by all instances. When null, URL encoding uses utf-8, but Accept-Charset and response
   * decoding use ISO 8859-1. getReader resets it to null if the platform rejects the name.
   */
  protected static String
    characterEncoding = null; // This is the default!!

  protected boolean 
    interactive = true;

  // ------------------------------------------------------
  //  Methods
  //

  public GetRequest (String host, int port, String request)
    throws MalformedURLException {
    // The request string becomes the URL's file part, so it may carry both a path and a query.
    url = new URL("http", host, port, request);
  }

  public GetRequest(String host, String request)
    throws MalformedURLException {
    url = new URL("http", host, 80, request);
  }

  public GetRequest(URL url) {
    this.url = url;
  }

  public GetRequest(URL url, String request)
    throws MalformedURLException {
    // Resolved relative to the given URL, so a relative name such as "x.sud" replaces the last
    // path segment of the base.
    this.url = new URL(url, request);
  }

  public static String URLencode(String string) {
    return URLencode(string,characterEncoding);
  }

  /**
   * A null string is encoded as empty and a null code page means utf-8. If the encoding name is
   * not supported, the IOException is logged and the string is returned unencoded.
   */
  public static String URLencode(String string, String codePage) {
    if (string == null) {
      string = "";
    }
    try {
      if (codePage == null) {
        codePage = "utf-8";
      }
      return URLEncoder.encode(string , codePage);
    } catch (java.io.IOException ex) {
      Display.println("FATAL IOException in URLencode " + ex);
      return string;
    }
  }

  public void addParameter(String parameter, String wert) {
    // Only the value is URL-encoded; the name is appended as given. For example, adding ("a","1")
    // and then ("b","x y") gives a=1&b=x+y.
    if (content.length() > 1) content += "&";
    content = content.concat(parameter + "=" + URLencode(wert,characterEncoding));
  }

  /**
   * fügt ein hex-kodiert Parameter hinzu
   */
  
  public void addHexParameter(String parameter, byte[] wert) {
    if (content.length() > 1) content += "&";
    char c[] = new char[wert.length*2];
    for (int i=0; i < wert.length; i++) {
      // Each byte becomes two hex digits, high nibble first: 0x3F gives "3F", and -1 gives "FF"
      // because the mask with 15 after the arithmetic shift drops the sign bits. The hex alphabet
      // needs no URL encoding.
      char c1 = hex[wert[i] & 15];
      char c2 = hex[(wert[i] >> 4) & 15];
      c[i*2] = c2; c[i*2+1] = c1;
    }
    String enc = new String(c);
    content = content.concat(parameter + "=" + enc );
    System.out.println("aus " + wert.length + " wird encoded " + enc.length() );
  }
  
  /** 
   * fügt einen URL-kodierten Startparameter hinzu
   */
  public void addStartParameter(String parameter, String wert) {
    // Built the same way as content but kept in its own string; clearStartParameter empties it.
    if (startParameter.length() > 1) startParameter += "&";
    startParameter = startParameter.concat(parameter + "=" + URLencode(wert,characterEncoding));
    Test.println("startParameter="+startParameter); 
  }

  /**
   * löscht die Startparameter aus dem Request
   */
  
  public void clearStartParameter() {
    startParameter = "";
  }
  
  public void close() {
    // Does nothing while no connection has been opened. Otherwise it closes any cached reader,
    // logs a failure to close, and returns to status 0 so the next sendRequest opens a fresh
    // connection.
    if (status!=0) {
      try {
        if (reader != null) reader.close();
      } catch (Exception ex) {
        Display.println(ex.toString());
      }
      reader = null;
      connection = null;
      status = 0;
    }
  }

  public static String getCharacterEncoding() {
    return characterEncoding;
  }

  public String getContentType() {
    return contentType;
  }

  /**
   * return an exception message if status could not be read.
   */

  public String getHeaderField(String fn) throws IOException {
    Test.println("getHeaderField "+fn);
    String hf0;
    // A null name asks for the status line after the protocol token: for "HTTP/1.1 200 OK" the
    // spaces are skipped and "200 OK" is returned.
    if (fn == null) {
      // If header 0 has no value, its key is tried, covering both places where the status line may
      // be reported.
      hf0 = connection.getHeaderField(0);
      if (hf0 == null) {
        hf0 = connection.getHeaderFieldKey(0);
      }
      if (hf0 == null) {
        Display.println("ERROR: Header is null");
        return("000 ERROR: Header is null");
      }
      int ind = hf0.indexOf(' ');
      while (hf0.charAt(ind)==' ') ind++;
      return hf0.substring(ind);
    } else if (fn.equals(HEADER_RESULT)) {
      hf0 = connection.getHeaderField(0);
      if (hf0 == null) {
        hf0 = connection.getHeaderFieldKey(0);
      }
      if (hf0 == null) {
        Display.println("ERROR: Header is null");
        return "000";
      }
      int ind = hf0.indexOf(' ');
      while (hf0.charAt(ind)==' ') ind++;
      return hf0.substring(ind,ind+3);
    } else if (fn.equals(HEADER_RESULT_MESSAGE)) {
      hf0 = connection.getHeaderField(0);
      if (hf0 == null) {
        hf0 = connection.getHeaderFieldKey(0);
      }
      if (hf0 == null) {
        Display.println("ERROR: Header Result Message is null");
        return("ERROR: Header Result Message is null");
      }
      int ind = hf0.indexOf(' ');
      while (hf0.charAt(ind)==' ') ind++;
      return hf0.substring(ind+4);
    }
    // Any other name is passed through as a real header lookup.
    return connection.getHeaderField(fn);
  }

  /**
   * Metod which return the InputStream-object in order to read out
   * the result of the GET-Request.
   */
  public InputStream getInputStream() throws IOException {
    // Allowed only after a successful sendRequest, because status reaches 2 only once the result
    // code has passed.
    if (status!=2) {
      throw new IOException("Request nicht abgeschickt");
    }
    return connection.getInputStream();
  }

  /**
   * Metod which return the Reader-object in order to read out
   * the result of the GET-Request.
   */
  public BufferedReader getReader() throws IOException {
    if (status!=2) {
      throw new IOException("Request nicht abgeschickt");
    }
    try {
      // The reader is built once and cached, so repeated calls return the same reader until close.
      if (reader == null) {
        if (characterEncoding != null) {
          try {
            reader = new BufferedReader(
              new InputStreamReader(
                 connection.getInputStream(),
                 characterEncoding),
              4096);
          } catch (UnsupportedEncodingException uEncEx) {
            Display.println("ERROR: Your platform does not support the character encoding " + characterEncoding);
            Display.println("Therfore ISO 8859-1 (ISO Latin-1) will be used.");
            Display.println("This may lead to subsequent Errors if the server uses a different characterset.");
            // Clearing the shared static makes this request, and every later one in all instances,
            // fall back to ISO 8859-1.
            characterEncoding = null;
          }
          // Der folgende Block ist notwendig, weil characterEncoding in den uEncEx-catch block gesetzt wird
        }
        if (characterEncoding == null) {
          try {
            reader = new BufferedReader(
                         new InputStreamReader(
                              connection.getInputStream(),
                              "8859_1"),
                         4096);
          } catch (UnsupportedEncodingException uEncEx) {
            Display.println("ERROR: Your platform does not support the character encoding ISO 8859-1");
            // Last resort: the platform's default charset, whose name is logged.
            InputStreamReader isr = new InputStreamReader( connection.getInputStream());
            reader = new BufferedReader (isr, 4096);
            Display.println("Therfore the default encoding " + isr.getEncoding() + " will be used");
            Display.println("This may lead to subsequent Errors.");
          }
        }
      }
    }
    catch (IOException ex) { throw new IOException("WSGetRequest "+ex); }
    if (reader==null) {
      throw new IOException("WSGetRequest Fehler beim Erstellen des Readers");
    }
    return reader;
  }

  /**
   * liefert den Request zurück, wie er eigentlich abgeschickt wird. Der kann
   * von den eigentlichen Parametern abweichen
   */
  
  public String getRequest() {
    return url.toString();
  }

  /**
   * liefert einen URL-Objekt zurück, aus dnem der aktuelle Request
   * abgeliesen werden kann. der String entspricht dem, wie er dann
   * abgeschickt wird. Im Gegensatz zu getRequest wird der String erzeugt.
   */
  
  public URL getUrlForRequest() throws MalformedURLException {
    // Any query already on the URL is dropped and replaced by content. For example, file
    // "/t/a.sud?x=1" with content "n=5" gives "/t/a.sud?n=5"; with empty content it gives
    // "/t/a.sud".
    String urlFile = url.getFile();
    int i = urlFile.indexOf("?");
    if (i > 0) {
      urlFile = urlFile.substring(0, i);
    }
    if (content == null || content.equals("")) 
      return new URL(url, urlFile);
    else  
      return new URL(url, urlFile + "?" + content);
  }

  public boolean isInteractive() {
    return interactive;
  }

  private void sendContent() throws IOException {

    // Request properties can only be set before connect, which is why sendRequest calls this
    // before connecting.
    connection.setUseCaches(false);

    Test.println("sendContent gestartet ");

    connection.setRequestProperty("Method","GET");

    // With no encoding configured, the server is asked for ISO 8859-1, the same charset getReader
    // then uses to decode.
    if (characterEncoding == null) {
      connection.setRequestProperty("Accept-Charset", "iso-8859-1");
    } else {
      connection.setRequestProperty("Accept-Charset", characterEncoding);
    }
    if (authorisationRequired) {
      // Applies the stored credentials again; setAuthorisation writes the header only while status
      // is 1.
      setAuthorisation(user,pass);
    }
  }

  public void sendRequest() throws IOException {
    int rc = 0;
    contentType = "";
    Test.println("sendRequest startet "+url);

    // A connection is opened only from status 0. Its URL comes from getUrlForRequest, so the
    // content parameters are included here.
    if (status==0) {
      try {
        connection = getUrlForRequest().openConnection();
        status = 1;
      } catch (Exception ex) {
        Display.println("could not open connection " + ex); 
        throw new IOException("GetRequest ist nicht initialisiert"+ex);
      }
    }
    connection.setAllowUserInteraction(true);
    connection.setUseCaches(false);
    try {
      sendContent();
    } catch (Exception ex) {
      Display.println("sendContent " + ex); 
    }
    // kann Exceptions geben. Deshalb abgefangen. 
    
    connection.connect();
    try {
      // rc stays 0 if the status line is missing or its three characters are not a number.
      rc = Integer.parseInt(getHeaderField(HEADER_RESULT));
    } catch (Exception ex) {
      Display.println("Exception from Header Field "+ex);
    }
    if (rc == 0) {
      Display.println("ERROR getHeaderField returns 0");
      Display.println(getHeaderField(null));
      throw new IOException("Fehler im GetRequest ");
    }
    contentType = connection.getContentType();
    Test.println("RC= "+ rc +" " + contentType);
    // Only codes up to 204 are accepted. For example, 200 passes, while 301 or 404 raise an
    // IOException carrying the reason phrase and the URL, and status stays at 1.
    if (rc > 204) {
      Display.println("RC= "+ rc +" " + contentType);
      throw new IOException("Fehler im GetRequest " + getHeaderField(HEADER_RESULT_MESSAGE) + url.toString());
    }
    // From here on, getInputStream and getReader are allowed.
    status = 2;
  }

  /**
   * The credentials are stored and reused by sendContent on every send. The header value is Base64
   * of "user:pass" in the platform default charset. It is written only at status 1, after the
   * connection is opened and before connect.
   */
  public void setAuthorisation(String user, String pass) {
    this.user = user;
    this.pass = pass;
    authorisationRequired = true;
    String authString = user+":"+pass;
    byte[] ba = authString.getBytes();
    if (status==1) {
      String encoded = Base64.encode(ba);
      connection.setRequestProperty("Authorization", "Basic " + encoded);
    }
  }

  /**
   * Changes the encoding for all instances, including requests that were already built.
   */
  public static void setCharacterEncoding(String enc) {
    characterEncoding = enc;
  }

  public void setRequest(String request) throws MalformedURLException {
    this.url = new URL(url, request);
  }

  /**
   * Demo: fetches one file from a fixed host on port 80, then prints its content type and each
   * line.
   */
  public static void main(String[] parms) {
    GetRequest r = null;
    String host = "testserver.example";
    String file = "/test/test0.sud";
    try {
      r = new GetRequest(host,file);
      r.sendRequest();
      System.out.println(r.getContentType());
      BufferedReader re = r.getReader();
      String s = null;
      while ( (s=re.readLine()) != null) {
        System.out.println(s);
      }
    }
    catch (Exception ex) {
      System.out.println(ex.toString());
    }
  }

}
