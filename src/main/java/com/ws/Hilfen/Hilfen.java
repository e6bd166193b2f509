/*
 * Empty class; HelpFrame finds its help pages and licence text as resources relative to
 * Hilfen.class.
 */
package com.ws.Hilfen;

public class Hilfen {

}
