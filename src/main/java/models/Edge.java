/*
 * A directed edge with a free-form attribute; toString prints only the attribute, or "" when there
 * is none.
 */
package models;

public class Edge {
	protected Node source;
	protected Node destination;
	protected Object attribute;

	public Edge(Node source, Node destination) {
		this.source = source;
		this.destination = destination;
	}

	public Node getSource() {
		return source;
	}

	public Node getDestination() {
		return destination;
	}

	public Object getAttribute() {
		return attribute;
	}

	public void setAttribute(Object attribute) {
		this.attribute = attribute;
	}

	public String toString() {
		return attribute == null ? "" : attribute.toString();
	}
}
