/*
 * Makes controls drawn by a JTable's cell renderers answer the mouse. It installs a
 * MouseAwareCellEditor as the table's editor, and each mouse event the editor passes on is
 * handed to the component the cell's renderer draws at that point.
 */
package QuaneRo;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

class TableMouseHandler {

  private final JTable table;

  public TableMouseHandler(JTable table) {
    this.table = table;
    table.setDefaultEditor(Object.class, new MouseAwareCellEditor(this));
  }

  public void handleMouseEvent(MouseEvent e) {
    int row = table.rowAtPoint(e.getPoint());
    int column = table.columnAtPoint(e.getPoint());
    if (row < 0 || column < 0) {
      return;
    }

    Rectangle cell = table.getCellRect(row, column, false);
    Component drawn = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    drawn.setBounds(cell);
    drawn.validate();

    Component target = SwingUtilities.getDeepestComponentAt(drawn, e.getX() - cell.x, e.getY() - cell.y);
    if (target == null) {
      return;
    }
    Point p = SwingUtilities.convertPoint(drawn, e.getX() - cell.x, e.getY() - cell.y, target);
    target.dispatchEvent(new MouseEvent(target, e.getID(), e.getWhen(), e.getModifiersEx(),
        p.x, p.y, e.getClickCount(), e.isPopupTrigger(), e.getButton()));
  }
}
