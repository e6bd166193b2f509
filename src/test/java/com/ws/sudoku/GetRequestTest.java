/*
 * Sends GetRequests to a local HttpSupport server and checks what the server recorded. The first
 * test checks the encoding and reading the reply, and the second a path the server answers with
 * 404.
 */
package com.ws.sudoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 20: one HTTP GET with parameters, authorisation and the reply. */
class GetRequestTest {

	HttpSupport http = new HttpSupport();

	GetRequestTest() throws Exception {
		http.files.put("/test/test0.sud", "Sudoku V.100\n0.0=1\n");
	}

	@AfterEach
	void stop() {
		http.stop();
	}

	@Test
	void sendsParametersAndAuthorisationAndReadsTheReply() throws Exception {
		GetRequest r = new GetRequest(http.url("/test/test0.sud"));
		r.addParameter("name", "x y&z");
		r.addHexParameter("hex", new byte[] { 1, (byte) 0xAB });
		r.setAuthorisation("u", "p");
		r.sendRequest();
		// The space becomes + and & becomes %26, and the bytes 1 and 0xAB are written as the hex
		// digits 01AB.
		assertEquals("name=x+y%26z&hex=01AB", http.lastQuery);
		// The Basic header carries the user and password given to setAuthorisation.
		assertEquals("Basic dTpw", http.lastAuthorization);
		assertEquals("Sudoku V.100", r.getReader().readLine());
		assertEquals("0.0=1", r.getReader().readLine());
	}

	@Test
	void failuresThrowIOException() throws Exception {
		GetRequest r = new GetRequest(http.url("/test/fehlt.sud"));
		// getReader throws before any request was sent as well as after a failed one.
		assertThrows(IOException.class, r::getReader);
		assertThrows(IOException.class, r::sendRequest);
		assertThrows(IOException.class, r::getReader);
	}
}
