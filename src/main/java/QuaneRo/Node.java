/*
 * A node of a locator tree: a type, a name, an optional alias and ordered children.
 */
package QuaneRo;

import java.util.ArrayList;
import java.util.List;

public class Node {
	private int type;
	private String name;
	private String alias;
	private final List<Node> children = new ArrayList<>();

	public Node() {
	}

	public Node(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public int childCount() {
		return children.size();
	}

	public Node getChild(int index) {
		return children.get(index);
	}

	public void addChild(Node child) {
		children.add(child);
	}
}
