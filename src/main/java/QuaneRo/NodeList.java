/*
 * Keeps syntax nodes in insertion order. addChild stores a clone of the given node that is tied to
 * this list and carries the given line and column; if the original already had an owner, that
 * owner's entry is replaced by the clone too, so both containers share one node.
 */
package QuaneRo;

import java.util.ArrayList;

public class NodeList implements NodeContainer {
  private ArrayList<SyntaxNode> children;

  public NodeList() {
    children = new ArrayList<SyntaxNode>();
  }

  public void addChild(int sourceLine, int sourceColumn, SyntaxNode child) throws Exception {
    Invariants.check(child != null);
    NodeContainer fc = child.getOwner();

    SyntaxNode newChild = child.cloneFor(sourceLine, this);
    newChild.setColumn(sourceColumn);

    if (fc != null) {
      fc.replaceChild(child, newChild);
    }

    this.children.add(newChild);
  }

  public boolean hasMultipleActive() {
    int count = 0;
    for(SyntaxNode item : children) {
      if (!item.isInactive()) {
        count++;
      }
    }

    return count > 1;
  }

  public ArrayList<SyntaxNode> getChildren() {
    return children;
  }
}
