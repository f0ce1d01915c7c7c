/*
 * A table section holding a two-dimensional values array and the TableName that owns it.
 */
package QuaneRo;

class TableBlock extends TableBase {
	private String values[][];
	private TableName owner;

	public TableBlock(String values[][], TableName owner) {
		super(1);
		this.values = values;
		this.owner = owner;
	}

	@Override
	public Object clone() {
		// The clone shares the same values array and owner reference. Each row is cloned
		// separately, and marker state is copied from this block.
		TableBlock tb = new TableBlock(values, owner);

		for (TableRow row : getRows()) {
			tb.addRow((TableRow) row.clone());
		}
		tb.copyFrom(this);

		return tb;
	}

	public TableName getOwner() {
		return owner;
	}

	public String[][] getValues() {
		return values;
	}
}
