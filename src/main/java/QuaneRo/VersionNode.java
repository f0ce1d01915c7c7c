/*
 * The node a locator path ends at: a Node of type 1.
 */
package QuaneRo;

public class VersionNode extends Node {
	public VersionNode(String name, String alias) {
		super(name, alias);
		setType(1);
	}
}
