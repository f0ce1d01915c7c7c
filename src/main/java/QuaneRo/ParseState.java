/*
 * Mutable holder for a parse position (-1 initially), its current text and the split parts.
 */
package QuaneRo;

class ParseState {

  public int index = -1;
  public String text = "";
  public String[] parts = new String[0];
}
