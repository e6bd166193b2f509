package ws.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A GridLayout whose rows are not a share of the container's height: each row is as tall as the
 * tallest preferred height in it, and the rows are placed from the top. The columns share the
 * width as in GridLayout.
 */
public class WSGridLayout extends GridLayout {

  private static final long serialVersionUID = 1L;

  public WSGridLayout(final int rows, final int cols, final int hgap, final int vgap) {
    super(rows, cols, hgap, vgap);
  }

  @Override
  public void layoutContainer(final Container parent) {
    synchronized (parent.getTreeLock()) {
      final Insets insets = parent.getInsets();
      final int ncomponents = parent.getComponentCount();
      if (ncomponents == 0)
        return;
      int nrows = getRows();
      int ncols = getColumns();
      // As in GridLayout, a row count above 0 wins and the columns follow from it.
      if (nrows > 0)
        ncols = (ncomponents + nrows - 1) / nrows;
      else
        nrows = (ncomponents + ncols - 1) / ncols;

      final int w = parent.getWidth() - (insets.left + insets.right);
      final int cw = (w - (ncols - 1) * getHgap()) / ncols;

      int y = insets.top;
      for (int r = 0; r < nrows; r++) {
        int rh = 0;
        for (int c = 0; c < ncols && r * ncols + c < ncomponents; c++)
          rh = Math.max(rh, parent.getComponent(r * ncols + c).getPreferredSize().height);
        for (int c = 0; c < ncols && r * ncols + c < ncomponents; c++) {
          final Component comp = parent.getComponent(r * ncols + c);
          comp.setBounds(insets.left + c * (cw + getHgap()), y, cw, rh);
        }
        y += rh + getVgap();
      }
    }
  }
}
