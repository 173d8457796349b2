/*
 * Looks for update conflicts with a depth-first walk over the data-flow graph. checkUpdateConflict
 * starts reachOnce from every channel node whose channel has no input members. The walk fails as
 * soon as one resource node is reached a second time.
 */
package algorithms;

import java.util.HashSet;
import java.util.Set;

import models.Edge;
import models.Node;
import models.dataFlowModel.ChannelNode;
import models.dataFlowModel.DataFlowGraph;
import models.dataFlowModel.DataTransferModel;
import models.dataFlowModel.ResourceNode;

public class Validation {

	// False when an input channel's event can reach one resource along two different paths.
	public static boolean checkUpdateConflict(DataTransferModel model) {
		DataFlowGraph graph = model.getDataFlowGraph();
		for (ChannelNode node : graph.getChannelNodes()) {
			// The start node is put on the path so a cycle back to it is not followed. The reached
			// set is fresh for each start node.
			if (node.getChannel().getInputChannelMembers().isEmpty()
					&& !reachOnce(node, new HashSet<>(Set.of(node)), new HashSet<>())) return false;
		}
		return true;
	}

	private static boolean reachOnce(Node node, Set<Node> onPath, Set<Node> reached) {
		for (Edge e : node.getOutEdges()) {
			Node next = e.getDestination();
			// Skipping nodes already on the current path keeps cycles from recursing forever.
			if (onPath.contains(next)) continue;
			// Channel C writes R1 and R2, and both feed channel D, which writes R3: R3 is added
			// twice, so the result is false. Channel nodes may be revisited.
			if (next instanceof ResourceNode && !reached.add(next)) return false;
			onPath.add(next);
			if (!reachOnce(next, onPath, reached)) return false;
			// Removed on the way back so another branch may pass through this node again.
			onPath.remove(next);
		}
		return true;
	}
}
