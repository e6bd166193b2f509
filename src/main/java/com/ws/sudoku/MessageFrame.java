/*
 * Offers a notes window: a text area inside a scroll pane with vertical scrolling only, which
 * callers fill through getMessageArea. Each time the window is shown, it is moved back onto the
 * screen if it sticks out.
 */
package com.ws.sudoku;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Eine Notiz Fläche bereitstellen.
 * 
 */
public class MessageFrame extends JFrame
{

	private static final long serialVersionUID = 1L;
	JTextArea ta = new JTextArea();
	JScrollPane sp = new JScrollPane(ta, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	public MessageFrame (String title)
	{
		super(title);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(sp, BorderLayout.CENTER);
	}

	public JTextArea getMessageArea ()
	{
		return ta;

	}

	/**
	 * Runs after super.setVisible, because getLocationOnScreen needs a showing component. Example:
	 * x 1800, width 400 on a 1920-wide screen gives x 1520.
	 */
	@Override
	public void setVisible (boolean visible)
	{
		super.setVisible(visible);
		if (!visible) return;
		Point loc = getLocationOnScreen();
		Dimension size = getSize();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (loc.x + size.width > screenSize.width) loc.x = screenSize.width - size.width;
		if (loc.y + size.height > screenSize.height) loc.y = screenSize.height - size.height;
		setLocation(loc);

	}

	/**
	 * A demo that fills the area with sample lines and shows the window at 200/200.
	 */
	public static void main (String[] args)
	{
		MessageFrame mf = new MessageFrame("test der Message Area");
		mf.ta.append("Erste Zeile");
		mf.ta.append("Zweite Zeile\n");
		mf.ta.append("Zweite Zeile\n");
		mf.ta.append("Zweite Zeile\n");
		mf.ta.append("Zweite Zeile\n");
		mf.ta.append("Zweite Zeile\n");
		mf.ta.append("Zweite Zeile\n");
		mf.ta.append("nach Zeilenumbruch");
		mf.setLocation(200, 200);
		mf.pack();
		mf.setVisible(true);

	}

}
