/*
 * A directed graph that keeps at most one node per resource hierarchy and one per channel. Each
 * add method creates a node only the first time its key is seen and returns the existing node
 * afterwards, so callers can add freely while building edges. addNode is still called each time.
 * The LinkedHashMaps keep nodes in first-added order.
 */
package models.dataFlowModel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import models.DirectedGraph;
import models.dataConstraintModel.ResourceHierarchy;

public class DataFlowGraph extends DirectedGraph {
	protected Map<ResourceHierarchy, ResourceNode> resourceNodes = new LinkedHashMap<>();
	protected Map<DataTransferChannel, ChannelNode> channelNodes = new LinkedHashMap<>();

	public ResourceNode addResourceNode(ResourceHierarchy hierarchy) {
		// ResourceHierarchy does not override equals, so two distinct hierarchy objects with the
		// same name get two separate nodes.
		ResourceNode node = resourceNodes.computeIfAbsent(hierarchy, ResourceNode::new);
		addNode(node);
		return node;
	}

	public ChannelNode addChannelNode(DataTransferChannel channel) {
		// As with resources, the node is keyed by the channel object itself.
		ChannelNode node = channelNodes.computeIfAbsent(channel, ChannelNode::new);
		addNode(node);
		return node;
	}

	public Collection<ResourceNode> getResourceNodes() {
		return resourceNodes.values();
	}

	public Collection<ChannelNode> getChannelNodes() {
		return channelNodes.values();
	}
}
