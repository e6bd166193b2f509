package com.ws.sudoku;

import java.awt.Font;
import java.awt.HeadlessException;

import javax.swing.JLabel;

/**
 * Hilfsklasse mit der die Zelle im Feld repräsentiert wird. Zum einen ist dies das Label, das auf der Fläche gezeigt wird
 * + der Listener (key+mouse) verbunden, der die Bedienung übernimmt.
 */
public class SLabel extends JLabel
{

	public SLabel (String text, SLabelListener l) throws HeadlessException
	{
		super(text, CENTER);
		addKeyListener(l);
		addMouseListener(l);
		addMouseMotionListener(l);

	}

	/**
	 * The font size follows the cell height. For 16x16 grids (SIZE > 3) it is also capped at 3/4
	 * of the width so two-digit numbers fit. Example: w=40, h=60 gives size 30. Without a font,
	 * the bounds are left unchanged.
	 */
	@Override
	public void setBounds (int x, int y, int w, int h)
	{
		Font f = getFont();
		if (f == null) return;
		Font f2 = null;

		if (SudokuConstants.SIZE > 3)
			f2 = new Font(f.getName(), Font.PLAIN, Math.min(h, w * 3 / 4));
		else
			f2 = new Font(f.getName(), Font.PLAIN , h);
		setFont(f2);
		super.setBounds(x, y, w, h);
	}

}
