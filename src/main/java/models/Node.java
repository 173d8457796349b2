/*
 * A graph vertex with in- and out-edge lists, kept by DirectedGraph.addEdge and removeEdge, and a
 * free-form attribute; the degrees are the list sizes.
 */
package models;

import java.util.ArrayList;
import java.util.List;

public class Node {
	protected List<Edge> inEdges = new ArrayList<>();
	protected List<Edge> outEdges = new ArrayList<>();
	protected Object attribute;

	public List<Edge> getInEdges() {
		return inEdges;
	}

	public List<Edge> getOutEdges() {
		return outEdges;
	}

	public int getIndegree() {
		return inEdges.size();
	}

	public int getOutdegree() {
		return outEdges.size();
	}

	public Object getAttribute() {
		return attribute;
	}

	public void setAttribute(Object attribute) {
		this.attribute = attribute;
	}
}
