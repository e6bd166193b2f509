/*
 * Turns keyboard, mouse and popup-menu input on one SudokuEntry's labels into calls to
 * se.enterValue or into direct edits of the label text, depending on the entry's mode.
 * waitingForNextKey is shared state. When SIZE > 3, a typed '1' sets it so that the next digit
 * forms 10 to 16, and any mouse click, move, press, release, entry or exit clears it. mousePressed
 * stores the label that opened the popup in popMenu.source, and actionPerformed then edits that
 * label.
 */
package com.ws.sudoku;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputListener;

/**
 * Hilfsklasse, die die Bedienung eines Sudoku-Feldes (SLabel) über Tastatur, Maus und Popup-Menü übernimmt.
 */
public class SLabelListener implements ActionListener, KeyListener, MouseListener, MouseInputListener
{
	/**
	 * Popup menu that remembers in source the label it was opened on.
	 */
	public class Pm extends JPopupMenu
	{
		private static final long serialVersionUID = 1L;

		Object source = null;
	}

	boolean waitingForNextKey = false;

	Pm popMenu = new Pm();

	SudokuEntry se = null;

	public SLabelListener (SudokuEntry se)
	{

		this.se = se;
		popMenu.add("löschen").addActionListener(this);
		// DSIZE is read here, so the menu's entries are fixed when the listener is built.
		for (int i = 1; i <= SudokuConstants.DSIZE; i++)
		{
			popMenu.add("" + i).addActionListener(this);
		}
		popMenu.setFont(new Font("Arial", Font.PLAIN, 10));

	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		if (!(e.getSource() instanceof JMenuItem)) return;

		// A menu item's action command is its text, so the clear item is recognised by its label.
		if ("löschen".equals(e.getActionCommand()))
		{
			// In option and availables modes clearing blanks the clicked label; in display and
			// value modes it enters 0.
			if ((se.getMode() == SudokuEntry.SE_OPTION || se.getMode() == SudokuEntry.SE_AVAILABLES)
					&& popMenu.source instanceof SLabel)
				((SLabel) popMenu.source).setText("");
			else
					if (se.getMode() == SudokuEntry.SE_DISPLAY || se.getMode() == SudokuEntry.SE_VALUE)
						se.enterValue(0);

		}
		else
		{
			// A number item only sets the label text in option mode and enters the number in
			// display or value mode; in availables mode it does nothing.
			if (se.getMode() == SudokuEntry.SE_OPTION && popMenu.source instanceof SLabel)
				((SLabel) popMenu.source).setText(e.getActionCommand());

			if (se.getMode() == SudokuEntry.SE_DISPLAY || se.getMode() == SudokuEntry.SE_VALUE)
				se.enterValue(Integer.parseInt(e.getActionCommand()));

		}

	}

	@Override
	public void keyTyped (KeyEvent e)
	{
		SLabel peerC = (SLabel) e.getSource();
		// Availables mode takes only '0' or space, which blank the label; all other keys are
		// ignored.
		if (se.getMode() == SudokuEntry.SE_AVAILABLES)
		{
			if (e.getKeyChar() == '0' || e.getKeyChar() == ' ')
			{
				peerC.setText(" ");
			}
			return;
		}
		System.out.println("Typed =" + e.getKeyChar() + " waiting=" + waitingForNextKey);
		// Option mode only edits the label text. Example on a 16 grid: '1' shows "1" and starts
		// waiting, then '4' shows "14". Keys '7' to '9' cancel the wait, and other keys leave it
		// as it is.
		if (se.getMode() == SudokuEntry.SE_OPTION)
		{
			switch (e.getKeyChar())
			{
			case '0':
				// With no pending '1', a '0' falls through to the space case and blanks the label.
				if (waitingForNextKey)
				{
					peerC.setText("10");
					waitingForNextKey = false;
					break;
				}
			case ' ':
				peerC.setText(" ");
				break;

			case '1':
				if (waitingForNextKey)
				{
					peerC.setText("11");
					waitingForNextKey = false;
				}
				else
				{
					peerC.setText("1");
					if (SudokuConstants.SIZE > 3 ) waitingForNextKey = true;
				}
				break;

			case '2':
				if (waitingForNextKey)
				{
					peerC.setText("12");
					waitingForNextKey = false;
				}
				else
					peerC.setText("2");
				break;
			case '3':
				if (waitingForNextKey)
				{
					peerC.setText("13");
					waitingForNextKey = false;
				}
				else
					peerC.setText("3");
				break;
			case '4':
				if (waitingForNextKey)
				{
					peerC.setText("14");
					waitingForNextKey = false;
				}
				else
					peerC.setText("4");
				break;
			case '5':
				if (waitingForNextKey)
				{
					peerC.setText("15");
					waitingForNextKey = false;
				}
				else
					peerC.setText("5");
				break;
			case '6':
				if (waitingForNextKey)
				{
					peerC.setText("16");
					waitingForNextKey = false;
				}
				else
					peerC.setText("6");
				break;

			case '7':
				waitingForNextKey = false;
				peerC.setText("7");
				break;
			case '8':
				waitingForNextKey = false;
				peerC.setText("8");
				break;
			case '9':
				waitingForNextKey = false;
				peerC.setText("9");
				break;

			}
			return;
		}
		// A non-digit key, including one after a pending '1', ends in NumberFormatException,
		// enters 0 and ends the wait for a second digit.
		try
		{
			if (se.getMode() == SudokuEntry.SE_VALUE)
			{
				if (waitingForNextKey)
				{
					// Example: '1' then '5' parses "15" and enters 15.
					se.enterValue(Integer.parseInt("1" + e.getKeyChar()));
					waitingForNextKey = false;
				}
				else
				{
					se.enterValue(Integer.parseInt(e.getKeyChar() + ""));
					// As in mode 2, only grids larger than 9x9 wait for a second digit after '1'.
					if (e.getKeyChar() == '1' && SudokuConstants.SIZE > 3) waitingForNextKey = true;
				}

			}
			else if (se.getMode() == SudokuEntry.SE_DISPLAY)
			{
				if (waitingForNextKey)
				{
					se.enterValue(Integer.parseInt("1" + e.getKeyChar()));
					waitingForNextKey = false;
				}
				else
				{
					se.enterValue(Integer.parseInt(e.getKeyChar() + ""));
					if (e.getKeyChar() == '1' && SudokuConstants.SIZE > 3) waitingForNextKey = true;
				}

			}
		}
		catch (NumberFormatException exx)
		{
			waitingForNextKey = false;
			se.enterValue(0);
		}

	}

	@Override
	public void keyPressed (KeyEvent e)
	{
	}

	@Override
	public void keyReleased (KeyEvent e)
	{
	}

	@Override
	public void mouseClicked (MouseEvent e)
	{
		// A right click enters 0 in any mode. A left click enters 0 in display and value modes,
		// and in option and availables modes it enters the number the label shows, for example
		// "10" enters 10. A blank label enters nothing.
		waitingForNextKey = false;
		if (e.getButton() == MouseEvent.BUTTON3)
		{
			se.enterValue(0);
			return;
		}

		switch (se.getMode())
		{
		case SudokuEntry.SE_DISPLAY:
		case SudokuEntry.SE_VALUE:
			se.enterValue(0);
			return;
		case SudokuEntry.SE_OPTION:
		case SudokuEntry.SE_AVAILABLES:
		{
			SLabel peerC = (SLabel) e.getSource();
			if (!peerC.getText().trim().equals("")) se.enterValue(Integer.parseInt(peerC.getText()));

			return;
		}

		}

	}

	@Override
	public void mousePressed (MouseEvent e)
	{
		waitingForNextKey = false;
		if (!(e.getSource() instanceof SLabel)) return;
		SLabel sl = (SLabel) e.getSource();
		// A right press or a press on a blank label whitens the label and opens the popup at its
		// top-left corner.
		if (e.getButton() == MouseEvent.BUTTON3 || sl.getText().trim().equals(""))
		{
			popMenu.source = sl;
			sl.setBackground(Color.WHITE);
			popMenu.show(sl, 0, 0);
			return;
		}

	}

	@Override
	public void mouseReleased (MouseEvent e)
	{
		waitingForNextKey = false;

	}

	/**
	 * Hovering gives the label keyboard focus, so keys typed next reach the cell under the
	 * pointer.
	 */
	@Override
	public void mouseEntered (MouseEvent e)
	{
		((Component) e.getSource()).requestFocus();
		waitingForNextKey = false;
	}

	@Override
	public void mouseExited (MouseEvent e)
	{
		waitingForNextKey = false;
	}

	@Override
	public void mouseDragged (MouseEvent e)
	{
	}

	@Override
	public void mouseMoved (MouseEvent e)
	{
		// Any mouse movement cancels a pending second digit, so a two-digit entry needs a still
		// mouse.
		waitingForNextKey = false;

	}

}
