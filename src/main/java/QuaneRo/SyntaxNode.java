/*
 * A node of the syntax tree with its owner, source line and column, and whether it is inactive.
 */
package QuaneRo;

public class SyntaxNode implements Cloneable {
  private NodeContainer owner;
  private int line;
  private int column;
  private final boolean inactive;

  public SyntaxNode(boolean inactive) {
    this.inactive = inactive;
  }

  public NodeContainer getOwner() {
    return owner;
  }

  /**
   * A copy of this node tied to the given owner and line.
   */
  public SyntaxNode cloneFor(int line, NodeContainer owner) throws CloneNotSupportedException {
    SyntaxNode copy = (SyntaxNode) clone();
    copy.line = line;
    copy.owner = owner;
    return copy;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public boolean isInactive() {
    return inactive;
  }
}
