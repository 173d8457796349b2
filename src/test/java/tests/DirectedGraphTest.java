/*
 * Builds a four-node cycle n1→n2→n3→n4→n1 plus a chord n1→n3, then removes the chord. Nodes are
 * registered only through addEdge, and in- and out-degrees are read from the Node objects
 * themselves.
 */
package tests;

import models.DirectedGraph;
import models.Edge;
import models.Node;

import static org.junit.Assert.*;
import org.junit.Test;

// Test for the class models/DirectedGraph.java
public class DirectedGraphTest {

	@Test
	public void test() {
		DirectedGraph g = new DirectedGraph();
		Node n1 = new Node();
		Node n2 = new Node();
		Node n3 = new Node();
		Node n4 = new Node();
		
		Edge e1 = new Edge(n1, n2);
		Edge e2 = new Edge(n2, n3);
		Edge e3 = new Edge(n3, n4);
		Edge e4 = new Edge(n4, n1);
		Edge e5 = new Edge(n1, n3);
		
		g.addEdge(e1);
		g.addEdge(e2);
		g.addEdge(e3);
		g.addEdge(e4);
		g.addEdge(e5);
				
		// Four nodes although none was added directly; addEdge registers both endpoints.
		assertEquals(4, g.getNodes().size());
		assertEquals(5, g.getEdges().size());
		
		assertEquals(1, n1.getIndegree());
		// n1 leaves by e1 and the chord e5, so its out-degree is 2.
		assertEquals(2, n1.getOutdegree());
		assertEquals(1, n2.getIndegree());
		assertEquals(1, n2.getOutdegree());
		// n3 is entered by e2 and e5, so its in-degree is 2.
		assertEquals(2, n3.getIndegree());
		assertEquals(1, n3.getOutdegree());
		assertEquals(1, n4.getIndegree());
		assertEquals(1, n4.getOutdegree());

		g.removeEdge(e5);
		// Removing an edge keeps its endpoint nodes, so the count stays at 4.
		assertEquals(4, g.getNodes().size());
		assertEquals(4, g.getEdges().size());

		// Without the chord every node is back to one edge in and one edge out.
		assertEquals(1, n1.getIndegree());
		assertEquals(1, n1.getOutdegree());
		assertEquals(1, n2.getIndegree());
		assertEquals(1, n2.getOutdegree());
		assertEquals(1, n3.getIndegree());
		assertEquals(1, n3.getOutdegree());
		assertEquals(1, n4.getIndegree());
		assertEquals(1, n4.getOutdegree());
	}
}
