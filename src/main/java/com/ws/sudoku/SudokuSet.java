/*
 * Holds one group of DSIZE Sudoku cells and runs two candidate-elimination searches over it. The
 * helper TestErg records a trial set of cells and values. testFindOptions gathers unfilled cells
 * with few candidates, and recFindOptions picks stufe of them whose candidates together fit in
 * stufe values; those values are then struck from every other unfilled cell. testFindOccurrences
 * counts how many unfilled cells hold each value, and recFindOccurences picks stufe values
 * confined to at most stufe cells; those cells then lose every other candidate. Both edit the
 * shared cell objects in place through testOptions, where slot 0 holds the candidate count, and
 * return true on the first change.
 */
package com.ws.sudoku;

import java.util.Enumeration;
import java.util.Vector;

public class SudokuSet {

	/**
	 * The second constructor stores the caller's array itself, so edits made here change the cells
	 * every other holder of that array sees.
	 */
	public SudokuCellData set[]=null;
	public String setName = "U";

	/**
	 * Derives the label from the group index: indices below DSIZE give "Z", the next DSIZE give
	 * "S" and the rest give "Q", each counted from 1. For example, index DSIZE+2 yields "S3".
	 */
	public SudokuSet(int i) {

		set = new SudokuCellData[SudokuConstants.DSIZE];
		
		if (i>=SudokuConstants.DSIZE*2)
			setName = "Q" + (i-SudokuConstants.DSIZE*2+1);
		else if (i>=SudokuConstants.DSIZE)
			setName = "S" + (i-SudokuConstants.DSIZE+1);
		else
			setName = "Z" + (i+1);
	}

	public SudokuSet(SudokuCellData s[], int i) {

		this(i);
		// Replaces the empty array made by this(i), so only the label is kept from that call.
		set=s;
	}
	
	public SudokuCellData[] getSet() {
		return set;
	}
	
	/**
	 * Trial result of a search: werte[0] counts the values stored in werte[1..stufe], zellen holds
	 * up to stufe distinct cells, and cellCount tracks how many of those slots are filled.
	 */
	class TestErg {
		
		public int[]werte=null;
		public SudokuCellData zellen[]=null;
		public int cellCount=0;
		
		public TestErg(int stufe) {
			werte = new int[stufe+1];
			zellen = new SudokuCellData[stufe];
		}
		
		/**
		 * Cells match by row and column rather than by identity, and empty slots are skipped.
		 */
		public boolean contains(SudokuCellData z) {
			for(int i=0;i<zellen.length;i++)
				if  ((zellen[i]!=null)&&
						(z.col==zellen[i].col)&&(z.row==zellen[i].row))
					return true;
			return false;
		}

		/**
		 * Scans every value slot after index 0, not just the first werte[0] of them, and relies on
		 * unused slots staying 0.
		 */
		public boolean contains(int w) {
			for(int i=1;i<werte.length;i++)
				if  (((werte[i]>0))&&
						((w==werte[i])))
					return true;
			return false;
		}
		
		/**
		 * Returns true without adding when w matches an entry in werte[1..werte[0]-1]. Otherwise
		 * it appends w while fewer than stufe values are stored, and returns false when full. With
		 * stufe 3 the array has 4 slots: werte[0]=2 passes the 2+2>4 check and becomes 3, after
		 * which 3+2>4 rejects further values.
		 */
		public boolean addWert(int w) {
			for(int i=1;i<werte[0];i++)
				if  ((w==werte[i]))
					return true;
			
			if (werte[0]+2>werte.length)
				return false;
			
			werte[0]++;
			werte[werte[0]]=w;
			return true;
		}

		/**
		 * Fills the first empty slot, or reports success without adding when a cell with the same
		 * row and column comes before that slot. False means all stufe slots hold other cells.
		 */
		public boolean addZelle(SudokuCellData z) {
			for(int i=0;i<zellen.length;i++)
				if  (zellen[i]==null) {
					zellen[i]=z;
					cellCount++;
					return true;
				} else if  ((z.col==zellen[i].col)&&(z.row==zellen[i].row)) {
					return true;
				}
			return false;
		}

		/**
		 * Copies the stufe cell references and the stufe+1 value slots, with the assignment after
		 * the loop covering the last value slot; the cells themselves are shared, not copied.
		 */
		public TestErg clone() {
			TestErg te = new TestErg(this.zellen.length);
			int i=0;
			for(i=0;i<zellen.length;i++)	{
				te.zellen[i]=zellen[i];
				te.werte[i]=werte[i];				
			}
			te.werte[i]=werte[i];				
			te.cellCount=cellCount;
			return te;
		}
		
		}
	
	/**
	 * Depth-first search from index start for the first set of stufe cells whose combined
	 * candidates fit in stufe values, extending tep by one cell per level. The loop bound leaves
	 * enough later cells to reach stufe: with 5 cells, stufe 3 and no cell chosen, i stops at 2;
	 * with one cell chosen it runs to 3.
	 */
	private TestErg recFindOptions(int stufe, TestErg tep, Vector<SudokuCellData>testSet, int start) {
		for (int i=start; i<=testSet.size()-stufe+tep.cellCount;i++) {
			SudokuCellData sd;
			
			sd = testSet.elementAt(i);
			TestErg teNew = tep.clone();
			boolean kannPassen=true;
			// Only values not already in tep go into the clone, so a cell whose candidates are all
			// covered never overflows it.
			for (int iv=1;iv<sd.testOptions.length;iv++) {
				if ((sd.testOptions[iv]>0)&&!tep.contains(sd.testOptions[iv]))
					if (!teNew.addWert(sd.testOptions[iv])) kannPassen=false;

			}
			
			if (kannPassen) {
				teNew.addZelle(sd);
				if (teNew.cellCount>=stufe)
					return teNew;
				
				// Recursing from i+1 keeps the chosen cells in ascending index order.
				teNew = recFindOptions(stufe,teNew, testSet,i+1);
				if (teNew!=null)
					return teNew;
				};
		}
		return null;
		
	}
	/**
	 * Sucht in einer Reihe nach leeren Zellen mit gemeinsamen Kandidaten. 
	 * @param stufe Anzahl der Zellen, die gemeinsame Kandidaten haben müssen
	 * @param status wenn gt 0 wird der Status der gefundenen Zellen gesetzt
	 * @return true wenn dieser Test etwas verändert hat
	 */
	public boolean testFindOptions(int stufe, int status) {

		// Auswahl der Zellen mit noch fehlenden Zahlen und max stufe Optionen
		Vector<SudokuCellData>testSet=new Vector< >(SudokuConstants.DSIZE);
		for (int p=0;p<SudokuConstants.DSIZE;p++) {
			// A cell counts as unfilled when testValue is 0, and its candidates are counted
			// directly rather than read from testOptions[0].
			if (set[p].testValue==0) {
				int vcount=0;
				for (int i=1;i<SudokuConstants.DSIZE+1;i++) {
					if (set[p].testOptions[i]>0)
						vcount++;
				}
				if (vcount<=stufe) {
					testSet.add(set[p]);
				}
			}
		}
		
		// Zuwenig Auswahlzellen
		if (testSet.size()<stufe)
			return false;
		
		// Each pass asks for the first matching set whose lowest cell index is at least s, so when
		// a set removes nothing, the next pass looks for one starting later.
		int s=0;
		while (s < (testSet.size()+1-stufe)) {
			
			TestErg erg = new TestErg(stufe); 
			TestErg teNeu=recFindOptions(stufe,erg,testSet,s);
			
			if (teNeu!=null) {
				
				boolean someDone=false;
				for (int p=0;p<SudokuConstants.DSIZE;p++) {
					if (set[p].testValue==0) {
						// Cells of the found set keep their candidates. Every other unfilled cell
						// loses any candidate among the set's values, and testOptions[0] is
						// lowered to keep the count in step.
						if (!teNeu.contains(set[p]))
							for (int i=1;i<SudokuConstants.DSIZE+1;i++) {
								if ((set[p].testOptions[i]>0) && teNeu.contains( set[p].testOptions[i]))
								{
									set[p].testOptions[i]=0;
									set[p].testOptions[0]--;
									someDone=true;
								}
							}
					}
				}

				
				if (someDone) {
					if (status>0)
						for (int ei=0;ei<teNeu.zellen.length;ei++) {
							 teNeu.zellen[ei].valStatus=status;
							SudokuModell.testlogOptions( setName+"("+stufe+")"
									, teNeu.zellen[ei].row , teNeu.zellen[ei].col
									, teNeu.zellen[ei].testOptions , 1);
						}
					return true;
				}
			}
			s++;
		}
			return false;
	}

	/**
	 * Depth-first search over values in ascending order from start, where hasVal[v] is the number
	 * of unfilled cells holding v. Each chosen value brings in all its cells, and the value is
	 * rejected when that would exceed stufe distinct cells. The bound leaves room for the
	 * remaining values: with hasVal of length 10, stufe 3 and one value chosen, i runs up to 7.
	 */
	private TestErg recFindOccurences(int stufe, TestErg tep, Vector<SudokuCellData>testSet, int hasVal[], int start) {
		for (int i=start; i<hasVal.length-stufe+tep.werte[0]+1;i++) {
			if ((hasVal[i]>0)&&hasVal[i]<=stufe) {
				TestErg te = tep.clone();
				boolean kannPassen=true;
				te.addWert(i);
				Enumeration <SudokuCellData> en = testSet.elements();
				while   (en.hasMoreElements()&&kannPassen) {
					SudokuCellData sd = en.nextElement();
					if ((sd.testOptions[i]>0)&&!te.addZelle(sd)) 
						kannPassen=false;
					};
					if (kannPassen) {
						// Success is counted in values, not cells: the result holds exactly stufe
						// values spread over at most stufe cells.
						if (stufe==te.werte[0])
							return te;
							
						TestErg teNeu = recFindOccurences(stufe,te, testSet,hasVal, i+1);
						if (teNeu!=null)
							return teNeu;
					}
			}
		}
		return null;
	}
	
	/**
	 * Looks for stufe values that occur only within the same stufe or fewer unfilled cells, clears
	 * every other candidate from those cells and returns true on the first change; a status above
	 * 0 marks and logs the affected cells.
	 */
	public boolean testFindOccurrences(int stufe,int status) {

		Vector<SudokuCellData>testSet=new Vector< >();
		int hasVal[]=new int[SudokuConstants.DSIZE+1];
		
		/*
		 * Auswahl aller Zellen mit noch fehlenden Zahlen
		 */
		for (int i=0;i<set.length;i++) {
			// Here a cell counts as unfilled when testValue is 0 or below, a wider test than the
			// one in testFindOptions.
			if (set[i].testValue<=0)
				testSet.add(set[i]);
		}	
		
		// Zuwenig Zellen zum Prüfen
		if (testSet.size()<stufe)
			return false;
		
		// The counts are built once up front; later steps only read hasVal.
		Enumeration <SudokuCellData> en = testSet.elements();
			while   (en.hasMoreElements()) {
				SudokuCellData sd = en.nextElement();
				for (int i=1;i<SudokuConstants.DSIZE+1;i++) {
					if (sd.testOptions[i]>0) hasVal[i]++;
				}
			}
		
		// Schleife über alle Werte des hasVal array
		for (int i=1;i<=hasVal.length-stufe;i++) {
			// vielleicht sinnlosen Test einsparen
			if ((hasVal[i]>0)&&(hasVal[i]<=stufe)) {
				TestErg te = new TestErg(stufe);
				te.addWert(i);
				en=testSet.elements();
				while   (en.hasMoreElements()) {
					SudokuCellData sd = en.nextElement();
					if (sd.testOptions[i]>0) {
						// hasVal[i] was checked to be at most stufe, so these cells fit into the
						// stufe slots and the error branch is not reached.
						if (!te.addZelle(sd)) {
							System.out.println("Fehler bei "+setName+": Zu viele Zellen für Wert "+i
												+" kann hier nicht passieren.");
							return false;
						};
					} else continue;
				}

				TestErg teNeu = recFindOccurences(stufe,te,testSet,hasVal,i+1);
				if (teNeu!=null) {
					
					boolean someDone=false;
					for (int ei=0;ei<teNeu.zellen.length;ei++) {
						for (int eo=1;eo<teNeu.zellen[ei].testOptions.length;eo++) {
							// A candidate is present when testOptions[eo] equals eo, and any
							// present value outside the set's values is cleared.
							if (!teNeu.contains(eo) && (teNeu.zellen[ei].testOptions[eo]==eo))
							{
								teNeu.zellen[ei].testOptions[eo]=0;
								teNeu.zellen[ei].testOptions[0]--;
								someDone=true;
							}
						}							
					}
					if (someDone) {
						if (status>0)
							for (int ei=0;ei<teNeu.zellen.length;ei++) {
								 teNeu.zellen[ei].valStatus=status;
								SudokuModell.testlogOccurs( setName+"("+stufe+")"
										, teNeu.zellen[ei].row , teNeu.zellen[ei].col
										, teNeu.zellen[ei].testOptions , 1);
							}
						return true;
					}
				}										
			}
		}
		return false;
	}

	// Test-Methoden
	void testPrint(SudokuCellData sd) {
		System.out.println(
				"SD"+sd.col
				+" Status="+sd.valStatus
				+" TVal="+sd.testValue
				+" TOpts="+sd.testOptions[0]
						+": "+sd.testOptions[1]
						+" "+sd.testOptions[2]
						+" "+sd.testOptions[3]
						+" "+sd.testOptions[4]
						+" "+sd.testOptions[5]
						+" "+sd.testOptions[6]
						+" "+sd.testOptions[7]
						+" "+sd.testOptions[8]
						+" "+sd.testOptions[SudokuConstants.DSIZE]
								);					
	}

	/**
	 * Fills every slot with a new cell built from 0 and the slot index.
	 */
	void testStart() {
		for (int i=0;i<set.length;i++) {
			SudokuCellData sd = new SudokuCellData(0,i);
			set[i]=sd;
		}
	}
	
	void testOccur() {
		System.out.println("Teste testFindOccurrences()");		

		for (int i=0;i<set.length;i++) {
			set[i].resetData();
			// Sets up values 5, 8 and 9 to occur only in cells 3, 4 and 8, and lowers slot 0 by
			// the three cleared values.
			if (!(i==3||i==4||i==8)) {
				set[i].testOptions[5]=0;
				set[i].testOptions[8]=0;
				set[i].testOptions[9]=0;
				set[i].testOptions[0]-=3;

			}

		}
		
		
			for (int i=0;i<set.length;i++) {
				testPrint(set[i]);
			}
		
		
		
		
		System.out.println("Ergebnis = "+testFindOccurrences(3,4));		
		
		for (int i=0;i<set.length;i++) {
			testPrint(set[i]);
		}
		
		System.out.println("Ende des Tests von testFindOccurrences()");
	}

	/**
	 * Testet testFindOptions(3)
	 */
	void testOptions() {
		System.out.println("Teste testFindOptions()");		
		
		for (int i=0;i<set.length;i++) {
			set[i].resetData();
			set[i].testOptions[2]=0;
			set[i].testOptions[7]=0;
			set[i].testOptions[0]=7;
			// Cells 3, 4 and 7 keep only 5, 8 and 9, forming three cells with three values. Cells
			// 1 and 5 get a testValue and so drop out of the search.
			if ((i==3||i==4||i==7)) {
				for (int j=1;j<SudokuConstants.DSIZE+1;j++) {
					set[i].testOptions[j]=0;
					
				}
				set[i].testOptions[5]=5;
				set[i].testOptions[8]=8;
				set[i].testOptions[9]=9;
				set[i].testOptions[0]=3;
			}
		}
		set[1].testValue=7;
		set[5].testValue=2;
		set[1].testOptions[0]=0;
		set[5].testOptions[0]=0;
		
		for (int i=0;i<set.length;i++) {
			testPrint(set[i]);
		}
		
		System.out.println("Ergebnis = "+testFindOptions(3,5));
		System.out.println("Müsste sein: TRUE und Werte 5 8 9 nur noch in SD 3,4,7");
		for (int i=0;i<set.length;i++) {
			testPrint(set[i]);
		}
	}

	// test rutine
	public static void main(String arg[]) {
		// Index 1 gives the label "Z2".
		SudokuSet s = new SudokuSet(1);
		s.testStart();
		s.testOccur();
		s.testOptions();
	}
	
}
