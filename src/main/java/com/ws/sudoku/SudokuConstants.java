package com.ws.sudoku;

/**
 * Konstanten für den Sudoku Game/Solver
 *
 */
public class SudokuConstants {

	/* ----------------------------------------------------------------
	 * Allgemeine Version
	 */
	final static String SUDOKU_VERSION = "2.40";
	
	/* ----------------------------------------------------------------
	 * Copyright - Text
	 */
	final static String copyText = "Copyright (C) 2006, 2018: Max Mustermann, Muster Beratung GmbH - siehe \"Anleitung\""; 

	/* ----------------------------------------------------------------
	 * Grundlagen des Sudoku: SIZE * SIZE = Anzahl Zeilen und Spalten 
	 * Ein Sudoku besteht aus SIZE^2 mit SIZE^2 Feldern insgesamt
	 * DSIZE - Double SIZE == Anzahl unterschiedlicher Eintragungen - hier: Ziffern 
	 */
	static int SIZE = 3;
	/**
	 * DSIZE is computed once when the class loads (3 * 3 = 9). Assigning SIZE later leaves DSIZE
	 * at the old square.
	 */
	static int DSIZE = SudokuConstants.SIZE * SudokuConstants.SIZE;
	
	/* ----------------------------------------------------------------------
	 * Modi fuer die Tests (Feld pm) - für Bitmaske!
	 */
	final static int PM_NOTHING = 0;  // keine Tests
	/**
	 * The PM values are bit flags. Combined modes are ORs of them, so a bit test for TEST, TIPS or
	 * COLORS also matches any mode that contains that bit.
	 */
	final static int PM_TEST    = 1; // Test fuer SINGLE-Pruefung
	final static int PM_TIPS    = 2; // Test bzw. Register mit Tips
	final static int PM_COLORS  = 4; // Register mit Farben
	/**
	 * 2 | 4 = 6.
	 */
	final static int PM_ALL     = (PM_TIPS | PM_COLORS);
	/**
	 * 7 = 1 | 2 | 4, so it carries the TEST, TIPS and COLORS bits at once.
	 */
	final static int PM_EXPLAIN = 7; // Hilfetext für das ausgewählte Feld (Zeile/Spalte)

	/**
	 * 10 = 8 | 2, so it includes the TIPS bit.
	 */
	final static int PM_EXTENDED = 10;
	
	/**
	 * 15 = 1 | 2 | 4 | 8, with all four bits set.
	 */
	final static int PM_FULL    = 15;
	
	/**
	 * Indexed by the mode value from 0 to 15. Unnamed combinations have an empty text.
	 */
	final static String [] pm_text = {"NOTHING", "TEST", "TIPS", "", "COLORS", "", "TIPS + COLORS", "EXPLAIN", 
									   "", "", "EXTENDED", "", "", "", "", "FULL"};
	
	/* -----------------------------------------------------------------------
	 * Anwendungen
	 */
	final static int BUILD   = 1;
	final static int PATTERN = 0;
	final static int PLAY    = 2;
	
	/* -----------------------------------------------------------------------
	 *  Modi für die "Testpower" fuer das Loesen 
	 */
	final static int TP_NOTHING     =  0;
	/**
	 * Ascending difficulty levels. The values skip from 8 to 19, so no table is indexed directly
	 * by them.
	 */
	final static int TP_SINGLES     =  1;
	final static int TP_UNIQUES     =  2;
	final static int TP_PEERS       =  3;
	final static int TP_DOUBLES     =  4; 
	final static int TP_THREE       =  5;  
	final static int TP_FOUR        =  6; 
	final static int TP_FIVE        =  7; 
	final static int TP_SIX        =   8;
	final static int TP_SEVEN      =  19;
	final static int TP_DONT_MATTER =  20;
	final static int TP_DM_PROBS    =  21;
	final static int TP_FINAL       =  22;
	final static int TP_NEVER       =  99;
	
	/**
	 * Parallel to tp_TestPower: the label at index i selects tp_TestPower[i]. Both arrays must
	 * keep the same length and order. For example, "schwer" at index 5 maps to 19 (TP_SEVEN), and
	 * "egal mit prob." maps to 21 (TP_DM_PROBS).
	 */
	final static String [] tp_text = {"keine Tests", "einfach", "leicht", "mittel", "schwerer", "schwer", "egal", "mit probieren", "egal mit prob."};
	final static int [] tp_TestPower = {TP_NOTHING, TP_SINGLES, TP_UNIQUES, TP_PEERS, TP_DOUBLES, TP_SEVEN, TP_DONT_MATTER, TP_FINAL, TP_DM_PROBS};

	/* -----------------------------------------------------------------------
	 *  Anzeige-Modi 
	 */
	final static String [] td_text = {"keine Anzeige", "prüfen", "Tips", "Farben", "Tips und Farben", "erweiterte Hilfe", "Lösungsversuch"};
	/**
	 * Parallel to td_text. The values are PM bit combinations: "Tips und Farben" maps to 6
	 * (PM_ALL) and "Lösungsversuch" maps to 15 (PM_FULL).
	 */
	final static int [] td_PlayMode = {PM_NOTHING, PM_TEST, PM_TIPS, PM_COLORS, PM_ALL, PM_EXTENDED, PM_FULL};
	final static String [] ha_text = {"Aktion auswählen", "prüfen", "Tips", "Farben", "Farben und Tips", "erklären", 
			"erweiterte Hilfe", "Lösung"};
	/**
	 * Parallel to ha_text, with 8 entries each. "erklären" maps to 7 (PM_EXPLAIN).
	 */
	final static int [] ha_PlayMode = {PM_NOTHING, PM_TEST, PM_TIPS, PM_COLORS, PM_ALL, PM_EXPLAIN, PM_EXTENDED, PM_FULL};
	
	/* -----------------------------------------------------------------
	 * Feldmodi / Auswahlen 
	 */
	final static int VAL_SET = 0;  // bel. Eintrag Notebook
	final static int VAL_PLAY = 1;  // belegtes Feld beim Loesen (kann mehrere Werte enthalten)
	final static int VAL_UNDEFINED = 2;  // (noch) nicht bearbeitetes Feld beim Loesen
	final static int VAL_SINGLE = 3;  // beim einfachen Test gefunden -> eindeutige Ziffer fuer dieses Feld, ONE option
	final static int VAL_UNIQUE = 4;  // beim erweiterten Test gefunden -> eindeutige Ziffer 
	final static int VAL_PEER   = 5;  // muss ueber Peer-Elimination ermittelt werden	
	final static int VAL_DOUBLE = 6;  // nur noch TWO offene Optionen
	final static int VAL_DIFFICULT_OPTION = 7;  // nur noch 3..5.. offene Optionen
	final static int VAL_DIFFICULT_OCCUR  = 8;  // nur noch 3..5.. offene Occurrence Moeglichkeiten
	final static int VAL_ERROR  = 9;  // Fehlersituation
	
	/**
	 * Indexed by the VAL_ codes 0 to 9, so the order must match those constants.
	 */
	final static String val_text[] = {"SET", "PLAY", "UNDEF", "SINGLE", "UNIQUE", "PEER", "DOUBLE", "DIFFICULT_OPTION", "DIFFICULT_OCCUR", "ERROR" };    


	/* -----------------------------------------------------------------
	 * Build
	 */
	final static int BUILD_RETRY = 5;
	final static int BUILD_VERSUCHE = 10;
	final static int BUILD_VERSUCHE_MAX = 60;
	
}
