/*
 * Holds syntax nodes; replaceChild puts a new node in the place of an old one.
 */
package QuaneRo;

import java.util.ArrayList;

public interface NodeContainer {
  ArrayList<SyntaxNode> getChildren();

  default void replaceChild(SyntaxNode oldChild, SyntaxNode newChild) {
    getChildren().set(getChildren().indexOf(oldChild), newChild);
  }
}
