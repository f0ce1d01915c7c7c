/*
 * Tests SQL functions and statements built directly: ASIN and MOD with null, type and
 * argument-count handling, COMMIT parsing with at most one extra token, and what clones of
 * ValueWrapper, NodeList children and TableBlock rows hold.
 */
package QuaneRo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class SqlFunctionsTest {
  @Test
  void asinGivesArcSineNullOrNaNAndChecksArgumentCount() throws Exception {
    AsinFunction asin = new AsinFunction();
    // 0.5 gives pi/6 to within 1e-12; a null argument gives null, and the out-of-range string "2"
    // gives NaN rather than an error.
    assertEquals(Math.PI / 6, (Double) asin.invoke(null, new Object[] {0.5}), 1e-12);
    assertNull(asin.invoke(null, new Object[] {null}));
    assertTrue(((Double) asin.invoke(null, new Object[] {"2"})).isNaN());
    assertThrows(ProviderException.class, () -> asin.invoke(null, new Object[] {0.5, 1}));
  }

  private static Object mod(Constant dividend, Constant divisor) throws Exception {
    return new ModFunction(new QueryContext(), List.<Expression>of(dividend, divisor))
        .evaluate(new EvaluationContext(), null);
  }

  @Test
  void modTakesItsResultTypeFromTheOperands() throws Exception {
    // Two integers give an Integer, so 7 mod 3 = 1; a double operand gives a Double, and -7.5 mod
    // 2 = -1.5 keeps the dividend's sign.
    assertEquals(Integer.valueOf(1), mod(new Constant(ConstantType.INTEGER, 7), new Constant(ConstantType.INTEGER, 3)));
    assertEquals(Double.valueOf(-1.5), mod(new Constant(ConstantType.DOUBLE, -7.5), new Constant(ConstantType.INTEGER, 2)));
    assertNull(mod(new Constant(ConstantType.INTEGER, null), new Constant(ConstantType.INTEGER, 3)));
    // A string operand is rejected with the message checked below, while a null operand gives
    // null.
    ProviderException e = assertThrows(ProviderException.class,
        () -> mod(new Constant(ConstantType.INTEGER, 7), new Constant(ConstantType.STRING, "2")));
    assertEquals("Invalid MOD expression.", e.getMessage());
  }

  @Test
  void commitKeepsAtMostOneTokenAndItsCloneKeepsIt() throws Exception {
    // Plain COMMIT has no token and accepts a null context; the keyword and WORK match regardless
    // of case.
    assertNull(new CommitStatement(new SqlParser("COMMIT"), null).getTokenText());
    CommitStatement work = new CommitStatement(new SqlParser("commit WORK"), new StatementContext());
    assertEquals("WORK", work.getTokenText());
    assertEquals("WORK", ((CommitStatement) work.clone()).getTokenText());
    // A second token after COMMIT is rejected, with its text in brackets in the message; a
    // statement other than COMMIT is rejected too.
    Exception e = assertThrows(ProviderException.class,
        () -> new CommitStatement(new SqlParser("COMMIT WORK NOW"), null));
    assertTrue(e.getMessage().contains("[NOW]"));
    assertThrows(ProviderException.class, () -> new CommitStatement(new SqlParser("ROLLBACK"), null));
  }

  @Test
  void valueWrapperCloneHoldsCopies() {
    ConstantExpression inner = new ConstantExpression(new Constant(ConstantType.STRING, "a"));
    ConstantExpression left = new ConstantExpression(new Constant(ConstantType.INTEGER, 1));
    ValueWrapper w = (ValueWrapper) new ValueWrapper(true, inner, left, null).clone();
    assertNotSame(inner, w.getInner());
    assertNotSame(left, w.getLeftOperand());
    assertNull(w.getRightOperand());
  }

  @Test
  void nodeListReplacesTheNodeInItsOldOwnerAndCountsActiveNodes() throws Exception {
    NodeList first = new NodeList();
    NodeList second = new NodeList();
    SyntaxNode node = new SyntaxNode(false);
    first.addChild(1, 1, node);
    SyntaxNode owned = first.getChildren().get(0);
    assertNotSame(node, owned);
    second.addChild(2, 5, owned);
    // addChild stores a copy; adding owned to second replaces first's child with second's copy, so
    // both lists share one node that is not owned.
    assertSame(second.getChildren().get(0), first.getChildren().get(0));
    assertNotSame(owned, first.getChildren().get(0));
    assertFalse(second.hasMultipleActive());
    second.addChild(3, 1, new SyntaxNode(true));
    assertFalse(second.hasMultipleActive());
    second.addChild(4, 1, new SyntaxNode(false));
    // Only nodes built with false count here: one of them plus a true node gives false, and a
    // second false node gives true.
    assertTrue(second.hasMultipleActive());
  }

  @Test
  void tableBlockCloneCopiesItsRows() {
    TableBlock block = new TableBlock(new String[][] {{"x"}}, TableName.parse("s.t"));
    block.addRow(new TableRow(new String[] {"a", "b"}));
    TableBlock copy = (TableBlock) block.clone();
    TableRow row = copy.getRows().get(0);
    // The copy's row is a new object holding the same cells.
    assertNotSame(block.getRows().get(0), row);
    assertArrayEquals(new String[] {"a", "b"}, row.cells);
  }
}
