/*
 * Holds rows for a join, either as a plain list read in order or, when key conditions are given,
 * in a hash index that groups stored rows by their converted key values. Callers fill it with
 * tryAdd until the batch limit is reached. For each probing row they call addRow to select the
 * group with a matching key, then read that group back with next until it returns null.
 * buildFilter turns the stored groups' key values into an SQL equality or IN predicate, and clear
 * empties both the list and the index so the next batch starts from zero.
 */
package QuaneRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class JoinRowList extends ArrayList<DataRow> {
  /**
   * Read position used only in list mode; addRow sets it back to 0 so each probing row reads the
   * list from the start.
   */
  private int cursor = 0;
  /**
   * Batch limit checked by tryAdd; it defaults to 1, and setBatchSize accepts only positive
   * values, so it never drops below 1.
   */
  private int limit = 1;
  /**
   * Non-null only when key conditions were supplied, and then rows go to the index instead of the
   * list itself.
   */
  private RowIndex index = null;

  /**
   * A null or empty condition map leaves the list in plain mode with no index.
   */
  public JoinRowList(KeyConditionMap table, SqlColumn[] m, SqlColumn[] d) throws Exception {
    if (table != null && table.size() > 0) {
      index = new JoinIndex(table, m, d);
    }
  }

  /**
   * Returns null in plain mode; otherwise it bundles the options and delegates to the index.
   */
  public String buildFilter(int maxDetails, String conversionFunction, SqlNode sn, MessageLog logger) throws Exception {
    if (index != null) {
      return ((JoinIndex) index).buildFilter(new FilterOptions(maxDetails, conversionFunction, sn), logger);
    }
    return null;
  }

  /**
   * In index mode this selects the group whose key matches row, so later next calls walk only that
   * group; in list mode it just restarts reading from the first row.
   */
  public void addRow(DataRow row) throws Exception {
    if (index != null) {
      index.selectRow(row);
    }
    cursor = 0;
  }

  public DataRow next() {
    DataRow r = null;
    if (index != null) {
      r = index.nextRow();
    } else {
      // cursor + 1 > size() means the cursor has passed the last row, e.g. with size 3 a cursor of
      // 3 ends the walk.
      if ((cursor + 1) > size())
        return null;
      r = get(cursor++);
    }
    return r;
  }

  /**
   * Returns false for null, or once the stored row count reaches the limit, telling the caller the
   * batch is full; with limit 3 the third row is stored and false is returned.
   */
  public boolean tryAdd(DataRow row) throws Exception {
    if (row == null)
      return false;
    if (index != null) {
      index.addRow(row);
      return index.getRowCount() < limit;
    }
    add(row);
    return size() < limit;
  }

  public void setBatchSize(int batchSize) {
    if (batchSize > 0)
      limit = batchSize;
  }

  public int count() {
    return index != null ? index.getRowCount() : size();
  }

  @Override
  public void clear() {
    // Index groups are emptied along with the list, and the index row count returns to 0.
    if (index != null) {
      index.reset();
    }
    super.clear();
  }

  /**
   * A key held as a row of values plus the stored rows sharing that key; in JoinIndex each
   * instance serves as both the Hashtable key and its value.
   */
  class RowBucket extends ValueRow implements RowGroup {
    private List<DataRow> rows = new ArrayList<DataRow>();
    private int cursor;

    public RowBucket(int size) {
      super(size);
    }

    @Override
    public void rewind() {
      // -1 so that the first nextMatch after a rewind moves to position 0.
      cursor = -1;
    }

    @Override
    public DataRow nextMatch() {
      // Increments before the bounds check, so null is returned once every matched row has been
      // handed out.
      cursor++;
      if (cursor < rows.size())
        return rows.get(cursor);
      return null;
    }

    @Override
    public void addMatch(DataRow row) {
      rows.add(row);
    }

    public void addKeyValue(DataValue val) {
      addValue(val);
    }
  }

  /**
   * Maps a key's values to the group of detail rows that have that key.
   */
  class JoinIndex extends Hashtable<RowGroup, RowGroup> implements RowIndex {
    /**
     * Key order fixed at construction; bucket values and the type arrays are built by walking keys
     * in this order.
     */
    private List<JoinKey> keys;
    private KeyConditionMap source;
    private RowGroup current;
    private int rowCount = 0;
    /**
     * ms and mp hold the type id and precision used to convert key values; they stay null until
     * initBuckets fills them, which turns conversion off during that first call.
     */
    private int[] ms, mp, ds, dp;

    public JoinIndex(KeyConditionMap table, SqlColumn[] m, SqlColumn[] d) throws Exception {
      List<JoinKey> keys = new ArrayList<JoinKey>();
      for (JoinKey key : table.keySet())
        keys.add(key);
      this.keys = keys;
      this.source = table;
      initBuckets(m, d);
    }

    // Records the type and precision of each key on both sides so later keys can be converted alike
    private void initBuckets(SqlColumn[] m, SqlColumn[] d) throws Exception {
      // Builds typed placeholder rows from the column types; because ms is still null here, the
      // buckets keep unconverted values whose types are then recorded.
      DataRow ml = buildKey(d);
      DataRow mr = buildKey(m);

      RowGroup mb = leftBucket(ml);
      RowGroup db = rightBucket(mr);

      // Both sides must yield the same number of key values, or construction fails.
      Checks.check(mb.size() == db.size());

      int length = mb.size();
      ms = new int[length];
      mp = new int[length];
      ds = new int[length];
      dp = new int[length];

      for (int i = 0; i < length; i++) {
        DataValue value = mb.getValue(i);
        ms[i] = value.getTypeId();
        mp[i] = value.getPrecision();
        value = db.getValue(i);
        ds[i] = value.getTypeId();
        dp[i] = value.getPrecision();
      }
    }

    private DataRow buildKey(SqlColumn[] keys) {
      DataRow key = new ValueRow(0);
      for (SqlColumn k : keys)
        key.addValue(Values.createValue(k.getDataType(), source.getContext()));
      return key;
    }

    /**
     * Key values on the master side come from the first condition of each key's first group. Keys
     * without a condition add no value, and i counts only the values added. Values are converted
     * to the types recorded on this side, as rightBucket converts its own, so both sides hash alike.
     */
    private RowGroup leftBucket(DataRow row) throws Exception {
      RowBucket bucket = new RowBucket(0);
      int i = 0;
      for (JoinKey k : keys) {
        ConditionList conditions = source.get(k);
        Iterator<ConditionGroup> l = conditions.iterator();
        if (l.hasNext()) {
          Iterator<Condition> c = l.next().iterator();
          if (c.hasNext()) {
            BoundExpression bnds = c.next().getRange().getBoundary();
            Checks.checkState(bnds != null && (bnds.isConstant() || bnds.getColumnIndex() >= 0), "Incorrect boundaries");
            DataValue v = bnds.evaluate(row);
            if (ms != null) {
              v = Values.convert(v, ms[i], mp[i], source.getContext());
              ++i;
            }
            bucket.addKeyValue(v);
          }
        }
      }
      return bucket;
    }

    private RowGroup rightBucket(DataRow row) throws Exception {
      RowBucket bucket = new RowBucket(0);
      int i = 0;
      for (JoinKey k : keys) {
        BoundExpression bnds = k.getExpression();
        // Stored rows must supply each key from a column, never from a constant.
        Checks.checkState(bnds != null && (bnds.getColumnIndex() >= 0), "Incorrect keys");
        DataValue v = k.getExpression().evaluate(row);
        if (ms != null) {
          v = Values.convert(v, ms[i], mp[i], source.getContext());
          ++i;
        }
        bucket.addKeyValue(v);
      }
      return bucket;
    }

    @Override
    public void addRow(DataRow row) throws Exception {
      // Rows with equal keys share one group. rowCount counts every row, not every group.
      RowGroup bucket = rightBucket(row);
      if (!containsKey(bucket))
        super.put(bucket, bucket);
      else
        bucket = get(bucket);
      bucket.addMatch(row);
      ++rowCount;
    }

    // Positions the cursor on the group of rows whose key matches the given row
    @Override
    public void selectRow(DataRow row) throws Exception {
      // With nothing stored, this returns at once without building a key.
      if (getRowCount() == 0)
        return;
      // A probing row with no matching group sets current to null, so nextRow returns null.
      RowGroup bucket = leftBucket(row);
      if (containsKey(bucket)) {
        current = get(bucket);
        current.rewind();
      } else
        current = null;
    }

    @Override
    public DataRow nextRow() {
      if (current == null)
        return null;
      return current.nextMatch();
    }

    @Override
    public void reset() {
      for (Iterator<RowGroup> it = values().iterator(); it.hasNext();) {
        RowGroup bucket = it.next();
        bucket.clear();
      }
      this.clear();
      rowCount = 0;
    }

    @Override
    public int getRowCount() {
      return rowCount;
    }

    // Builds an "=" or "IN" condition from the collected key values of the master rows
    public String buildFilter(FilterOptions cfg, MessageLog logger) throws Exception {
      // A negative maxDetails disables the check; size() counts distinct key groups, not rows,
      // e.g. 5 rows under 2 keys give 2.
      if (cfg.getMaxDetails() >= 0 && size() > cfg.getMaxDetails()) {
        logger.log("Detailed joining filter cannot be built since the number of master table's rows [" + size()
            + "] exceeded the value of maxDetails or LIMIT [" + cfg.getMaxDetails() + "]", Severity.WARNING);
        return null;
      }
      List<SqlExpression> columnList = new ArrayList<SqlExpression>();
      // idx[i] stays -1 for keys whose first condition is constant or absent, and otherwise holds
      // the key's type id; only those keys get a column and literals.
      int[] idx = new int[keys.size()];
      int i = 0, j;
      for (JoinKey k : keys) {
        ConditionList conditions = source.get(k);
        idx[i] = -1;
        Iterator<ConditionGroup> l = conditions.iterator();
        if (l.hasNext()) {
          Iterator<Condition> c = l.next().iterator();
          if (c.hasNext()) {
            BoundExpression bnds = c.next().getRange().getBoundary();
            Checks.checkState(bnds != null && (bnds.isConstant() || bnds.getColumnIndex() >= 0), "Incorrect boundaries");
            if (!bnds.isConstant()) {
              columnList.add(bnds.toSql());
              idx[i] = ms[i];
            }
          }
        }
        ++i;
      }
      SqlExpression[] columns = columnList.toArray(new SqlExpression[columnList.size()]);
      List<List<SqlExpression>> vals = new ArrayList<List<SqlExpression>>();
      // One value list per group, holding each non-skipped key value formatted as a string
      // literal, wrapped in the conversion call when conversion is enabled and the key type is the
      // convertible type.
      for (RowGroup b : values()) {
        List<SqlExpression> l = new ArrayList<SqlExpression>();
        for (i = 0; i < b.size(); i++) {
          if (idx[i] < 0)
            continue;
          DataValue v = b.getValue(i);
          if (ms != null) {
            v = Values.convert(v, ms[i], mp[i], source.getContext());
          }
          String s = source.getContext().getFormatter(false).format(v.toObject());
          ConstantExpression literal = new ConstantExpression(new Constant(ConstantType.STRING, s));
          l.add(cfg.isConversionEnabled() && (idx[i] == Values.types.convertibleType.getId()) ? cfg.convertLiteral(literal) : literal);
        }
        vals.add(l);
      }
      ExpressionList[] valueLists = new ExpressionList[vals.size()];
      for (i = 0; i < vals.size(); i++) {
        List<SqlExpression> l = vals.get(i);
        SqlExpression[] a = l.toArray(new SqlExpression[l.size()]);
        valueLists[i] = new ExpressionList(a);
      }
      // Each column is wrapped in the conversion function too; j walks the columns while i walks
      // the keys, skipping the -1 entries.
      if (cfg.isConversionEnabled()) {
        ArgumentList l = new ArgumentList();
        for (i = 0, j = 0; i < idx.length; i++) {
          if (idx[i] < 0)
            continue;
          l.clear();
          l.add(columns[j]);
          columns[j++] = new FunctionCall(cfg.getConversionFunction(), l);
        }
      }
      Predicate c;
      // One column and one group give column = value; anything else, e.g. two groups on one
      // column, gives an IN over the list of value lists.
      if (columns.length == 1 && valueLists.length == 1) {
        c = new Predicate(columns[0], Operator.EQUAL, valueLists[0]);
      } else {
        c = new Predicate(new ExpressionList(columns), Operator.IN, new ExpressionList(valueLists));
      }
      return "(" + SqlWriter.getInstance().write(c) + ")";
    }
  }
}
