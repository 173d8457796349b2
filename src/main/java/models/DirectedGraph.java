/*
 * A directed graph that keeps nodes and edges in insertion order and mirrors each edge in its
 * endpoints' in- and out-lists.
 */
package models;

import java.util.LinkedHashSet;
import java.util.Set;

public class DirectedGraph {
	protected Set<Node> nodes = new LinkedHashSet<>();
	protected Set<Edge> edges = new LinkedHashSet<>();

	public Set<Node> getNodes() {
		return nodes;
	}

	public Set<Edge> getEdges() {
		return edges;
	}

	public void addNode(Node node) {
		nodes.add(node);
	}

	public void addEdge(Edge edge) {
		// An edge's endpoints join the node set automatically.
		nodes.add(edge.getSource());
		nodes.add(edge.getDestination());
		edges.add(edge);
		edge.getSource().getOutEdges().add(edge);
		edge.getDestination().getInEdges().add(edge);
	}

	/**
	 * Both endpoints stay in the graph after their edge is removed.
	 */
	public void removeEdge(Edge edge) {
		edges.remove(edge);
		edge.getSource().getOutEdges().remove(edge);
		edge.getDestination().getInEdges().remove(edge);
	}
}
