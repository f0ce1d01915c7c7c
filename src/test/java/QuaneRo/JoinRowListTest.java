/*
 * Tests JoinRowList, which buffers one side's rows of a join in batches, returns the buffered rows
 * whose key matches a row from the other side, and builds a SQL filter from the buffered keys.
 * keyed links a JoinKey on column 1 of the buffered rows to a condition on column 0, m_key, of the
 * other side. Rows enter through tryAdd; addRow gives an other-side row, after which next returns
 * matching buffered rows until null.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class JoinRowListTest {
  /**
   * Every value gets the same SQL type and scale 0.
   */
  private static DataRow row(int type, Object... values) {
    DataRow row = new ValueRow(values.length);
    for (Object v : values) {
      row.addValue(new DataValue(type, 0, v));
    }
    return row;
  }

  /** Rows added with tryAdd have (name, key); the other side's rows have (key) in column m_key of mType. */
  private static JoinRowList keyed(int type, int mType) throws Exception {
    DataType t = new DataType(type, 0);
    SqlColumn key = new SqlColumn("key", t), mKey = new SqlColumn("m_key", new DataType(mType, 0));
    ConditionGroup group = new ConditionGroup();
    group.add(new Condition(new BoundExpression(0, mKey)));
    ConditionList conditions = new ConditionList();
    conditions.add(group);
    KeyConditionMap map = new KeyConditionMap(new EvaluationContext());
    map.put(new JoinKey(new BoundExpression(1, key)), conditions);
    return new JoinRowList(map, new SqlColumn[] {new SqlColumn("name", t), key}, new SqlColumn[] {mKey});
  }

  @Test
  void withoutConditionsRowsFollowTheBatchSizeAndComeBackInOrder() throws Exception {
    // With no conditions or columns, the list is a plain ordered buffer.
    JoinRowList list = new JoinRowList(null, null, null);
    DataRow a = row(Types.VARCHAR, "a"), b = row(Types.VARCHAR, "b");
    list.setBatchSize(2);
    assertTrue(list.tryAdd(a));
    // tryAdd returns false once the batch is full, yet b is still kept, as next shows; null is
    // refused with false.
    assertFalse(list.tryAdd(b));
    assertFalse(list.tryAdd(null));
    // With no condition map there is no key to filter on, so the filter is null.
    assertNull(list.buildFilter(5, null, null, null));
    assertSame(a, list.next());
    assertSame(b, list.next());
    assertNull(list.next());
  }

  @Test
  void withAKeyOnlyTheRowsOfTheSameKeyComeBack() throws Exception {
    JoinRowList list = keyed(Types.VARCHAR, Types.VARCHAR);
    list.setBatchSize(10);
    // "Aa" and "BB" have the same hash code
    DataRow x1 = row(Types.VARCHAR, "x1", "Aa"), x2 = row(Types.VARCHAR, "x2", "Aa");
    list.tryAdd(x1);
    list.tryAdd(x2);
    list.tryAdd(row(Types.VARCHAR, "y", "BB"));
    assertEquals(3, list.count());
    // Only x1 and x2 come back, in insertion order; the "BB" row is left out despite its equal
    // hash, so keys are compared by value.
    list.addRow(row(Types.VARCHAR, "Aa"));
    assertSame(x1, list.next());
    assertSame(x2, list.next());
    assertNull(list.next());
    // A key with no buffered rows gives nothing.
    list.addRow(row(Types.VARCHAR, "c"));
    assertNull(list.next());
    list.clear();
    assertEquals(0, list.count());

    list = keyed(Types.DECIMAL, Types.INTEGER);
    DataRow d = row(Types.DECIMAL, "d", new java.math.BigDecimal("5"));
    list.tryAdd(d);
    // A DECIMAL 5 matches an INTEGER 5, so keys compare across these numeric types.
    list.addRow(row(Types.INTEGER, 5));
    assertSame(d, list.next());
  }

  @Test
  void filterIsEqualityForOneKeyInListForMoreAndNoneBeyondMaxDetails() throws Exception {
    JoinRowList list = keyed(Types.VARCHAR, Types.VARCHAR);
    list.setBatchSize(10);
    list.tryAdd(row(Types.VARCHAR, "x", "o'k"));
    // One key gives an equality, with the quote doubled; -1 sets no key limit.
    assertEquals("(m_key = 'o''k')", list.buildFilter(-1, null, null, null));
    list.tryAdd(row(Types.VARCHAR, "y", "b"));
    // Two keys within the limit of 2 give an IN list.
    assertEquals("(m_key IN ('o''k', 'b'))", list.buildFilter(2, null, null, null));
    List<String> log = new ArrayList<String>();
    // Two keys over a limit of 1: no filter, and a warning goes to the log.
    assertNull(list.buildFilter(1, null, null, new MessageLog(log::add)));
    assertTrue(log.get(0).startsWith("WARNING: Detailed joining filter cannot be built"));
  }

  @Test
  void conversionWrapsColumnsAndLiteralsOfTheConvertibleType() throws Exception {
    JoinRowList list = keyed(Types.TIMESTAMP, Types.TIMESTAMP);
    list.tryAdd(row(Types.TIMESTAMP, "x", "2020-01-02 03:04:05"));
    // The conversion name "TS" wraps both the column and the literal.
    assertEquals("(TS(m_key) = TS('2020-01-02 03:04:05'))", list.buildFilter(-1, "TS", null, null));
  }
}
