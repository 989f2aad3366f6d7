package tw.com.syralio.tvsystem.common;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of a profile's label rows (label, value), for displaying parameter fields. A row
 * is editable only where the mapping names a parameter for it.
 */
public class SyncDataModel extends AbstractTableModel {
	private Object[][] rows;
	private boolean[] editable;

	public SyncDataModel(Object[][] labels) {
		rows = new Object[labels.length][];
		for (int i = 0; i < labels.length; i++) {
			rows[i] = (Object[]) labels[i].clone();
		}
		editable = new boolean[labels.length];
	}

	public void setEditability(String[] mapping) {
		for (int i = 0; i < rows.length; i++) {
			editable[i] = i < mapping.length && mapping[i].length() > 0;
		}
	}

	public int getRowCount() { return rows.length; }

	public int getColumnCount() { return 2; }

	public Object getValueAt(int row, int col) { return rows[row][col]; }

	public boolean isCellEditable(int row, int col) { return col == 1 && editable[row]; }

	public void setValueAt(Object value, int row, int col) {
		rows[row][col] = value;
		fireTableCellUpdated(row, col);
	}
}
