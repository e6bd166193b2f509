/*
 * Holds the state of one grid cell: its value and status, a parallel test value and test status,
 * and two candidate arrays. Each array has length DSIZE+1, with the count at index 0 and i at
 * index i while i is still a candidate, otherwise 0. Reset methods refill or clear these arrays,
 * and activateTestOptions copies the test candidates into the real ones.
 */
package com.ws.sudoku;

public class SudokuCellData implements Cloneable
{
	public int valStatus = SudokuConstants.VAL_UNDEFINED;

	public int testValStatus = SudokuConstants.VAL_UNDEFINED;

	public int value = 0;

	public int testValue = 0;

	/**
	 * For DSIZE 9 it is full when it holds {9,1,2,...,9}.
	 */
	public int[] options = new int[SudokuConstants.DSIZE + 1];

	public int[] testOptions = new int[SudokuConstants.DSIZE + 1];

	public int row = 0;

	public int col = 0;

	public int[] setNumbers = new int[3];

	public SudokuCellData (int r, int c)
	{
		row = r;
		col = c;
		resetData();
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares options, testOptions and
	 * setNumbers with this cell.
	 */
	public SudokuCellData getClone ()
	{
		try
		{
			return (SudokuCellData) this.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		return null;
	}

	public void resetData ()
	{
		valStatus = SudokuConstants.VAL_UNDEFINED;
		testValStatus = SudokuConstants.VAL_UNDEFINED;
		value = 0;
		testValue = 0;
		options[0] = SudokuConstants.DSIZE;
		testOptions[0] = SudokuConstants.DSIZE;
		for (int i = 1; i <= SudokuConstants.DSIZE; i++)
		{
			options[i] = i;
			testOptions[i] = i;
		}

	}

	/**
	 * A set value with a defined status becomes VAL_SET in BUILD and VAL_PLAY otherwise; an empty
	 * cell with a defined status returns to undefined. The test status follows, and the test value
	 * and both arrays are reset.
	 */
	public void resetTest (int mode)
	{
		if (value > 0)
		{
			if (valStatus > SudokuConstants.VAL_UNDEFINED)
				if (mode == SudokuConstants.BUILD)
					valStatus = SudokuConstants.VAL_SET;
				else
					valStatus = SudokuConstants.VAL_PLAY;
		}
		else
				if (valStatus > SudokuConstants.VAL_UNDEFINED) valStatus = SudokuConstants.VAL_UNDEFINED;

		testValStatus = valStatus;
		testValue = 0;
		if (testValue > 0)
		{
			for (int i = 0; i <= SudokuConstants.DSIZE; i++)
			{
				options[i] = 0;
				testOptions[i] = 0;
			}
			return;

		}

		options[0] = SudokuConstants.DSIZE;
		testOptions[0] = SudokuConstants.DSIZE;
		for (int i = 1; i <= SudokuConstants.DSIZE; i++)
		{
			options[i] = i;
			testOptions[i] = i;
		}
	}

	public void resetTestOptions ()
	{
		testOptions[0] = SudokuConstants.DSIZE;
		for (int i = 1; i <= SudokuConstants.DSIZE; i++)
		{
			testOptions[i] = i;
		}

	}

	public void clearTestOptions ()
	{

		for (int i = 0; i <= SudokuConstants.DSIZE; i++)
		{
			testOptions[i] = 0;
		}

	}

	/**
	 * Empties both arrays, with a count of 0 in each.
	 */
	public void clearOptions ()
	{
		for (int i = 0; i <= SudokuConstants.DSIZE; i++)
		{
			testOptions[i] = 0;
			options[i] = 0;
		}

	}

	public void activateTestOptions ()
	{
		for (int i = 0; i <= SudokuConstants.DSIZE; i++)
		{
			options[i] = testOptions[i];
		}
		// no option left: keep the tested value as the only option
		if (value == 0 && testValue > 0 && options[0] == 0)
		{
			// Example: testValue 4 with nothing left gives options[0]=1 and options[4]=4.
			options[0] = 1;
			options[testValue] = testValue;
		}

	}

	@Override
	public String toString ()
	{
		// valStatus indexes val_text, so it must be a valid index there.
		return "SudokuCellData at " + row + "/" + col + ": status=" + SudokuConstants.val_text[valStatus] + " value="
				+ value + " testValue=" + testValue;
	}
}
