/*
 * Acts as a table cell editor that never supplies an editor component or a value. Its job is to
 * pass every mouse event the JTable offers to isCellEditable on to the owning TableMouseHandler.
 * Listeners are kept in a Swing EventListenerList and are told editing stopped whenever
 * stopCellEditing is called.
 */
package QuaneRo;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

class MouseAwareCellEditor implements TableCellEditor {

  private TableMouseHandler owner;
  private EventListenerList listeners;

  public MouseAwareCellEditor(TableMouseHandler owner) {
    this.owner = owner;
    listeners = new EventListenerList();
  }

  public Object getCellEditorValue() {
    return null;
  }

  /**
   * Always answers true, so the table goes on to start editing after the owner has seen the mouse
   * event.
   */
  public boolean isCellEditable(EventObject anEvent) {
    if (anEvent instanceof MouseEvent) {
      owner.handleMouseEvent((MouseEvent)anEvent);
    }

    return true;
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  public boolean stopCellEditing() {
    // EventListenerList stores class and listener in alternating slots, which is why the loop
    // steps by two and tests the even slot.
    Object[] l = listeners.getListenerList();
    for (int i = 0; i < l.length; i+=2) {
      if (l[i]==CellEditorListener.class) {
        ((CellEditorListener)l[i+1]).editingStopped(new ChangeEvent(this));
      }
    }

    return true;
  }

  public void cancelCellEditing() {

  }

  public void addCellEditorListener(CellEditorListener l) {
    listeners.add(CellEditorListener.class, l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    listeners.remove(CellEditorListener.class, l);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    return null;
  }
}
