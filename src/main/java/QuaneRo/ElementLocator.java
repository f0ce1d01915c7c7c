/*
 * Represents a locator node carrying group and artifact identifiers, and resolves slash-separated
 * paths through the Node tree to a VersionNode. The lookup descends one path segment per level,
 * trying child names before aliases at each level.
 */
package QuaneRo;

public class ElementLocator extends Node {
	private String version = "";
	private String groupId = "";
	private String artifactId = "";
	
	public ElementLocator() {
		super.setType(0);
	}

	/**
	 * Joins group and artifact with a hyphen, so "g" and "a" give "g-a".
	 */
	public String coordinates() {
		return groupId+"-"+artifactId;
	}
	
	public String getArtifactId() {
		return artifactId;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Returns null when nothing matches or when the match is not a type 1 node.
	 */
	public VersionNode findVersionNode(String path) {
		Node n = findNode(this, path);
		if (n != null && n.getType() == 1) {
			return (VersionNode)n;
		}
		return null;
	}
	
	private static String stripLeadingSlash(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	private static Node findNode(Node parent, String path) {
		// Only one leading slash is removed. For "/a/b" the segment is "a" and "b" is resolved
		// under it. For "a", indexOf gives -1, so path becomes null and "a" is the final segment.
		path = stripLeadingSlash(path);

		String name = path;
		int i = name.indexOf('/');
		if (i > 0) {
			// deeper levels
			name = name.substring(0, i);
			path = path.substring(i + 1);
		} else {
			path = null;
		}

		// first: check on name
		Node next = null;
		for (int x = 0; x < parent.childCount(); x++) {
			next = parent.getChild(x);
			if (name.equals(next.getName())) {
				break;
			}
			next = null;
		}

		// second: check on alias
		if (next == null) {
			// Aliases are tried only when no child's name matches, so a name match on any child
			// wins over an alias match on an earlier child.
			for (int x = 0; x < parent.childCount(); x++) {
				next = parent.getChild(x);
				if (name.equals(next.getAlias())) {
					break;
				}
				next = null;
			}
		}

		if (next == null)
			return null;
		
		if (path == null)
			// our job is done - this is the node!
			return next;

		// continue drilling down
		return findNode(next, path);
	}

}
