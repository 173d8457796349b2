/*
 * Extends the constraint model with the derivation of its data-flow graph from the declared
 * hierarchies and channels.
 */
package models.dataFlowModel;

import java.util.ArrayList;

import models.Edge;
import models.dataConstraintModel.Channel;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.ResourceHierarchy;

public class DataTransferModel extends DataConstraintModel {

	// One node per resource hierarchy and per channel; an edge per input and per output member.
	public DataFlowGraph getDataFlowGraph() {
		DataFlowGraph graph = new DataFlowGraph();
		// Nodes for all known hierarchies are added first, so a hierarchy that no channel touches
		// still appears in the graph.
		for (ResourceHierarchy h : new ArrayList<>(getResourceHierarchies())) graph.addResourceNode(h);
		for (Channel c : getAllChannels()) {
			// The cast requires every channel in the model to be a DataTransferChannel, which is
			// the only kind the parser adds.
			DataTransferChannel channel = (DataTransferChannel) c;
			ChannelNode channelNode = graph.addChannelNode(channel);
			for (ChannelMember m : channel.getInputChannelMembers()) {
				// The hierarchy returned for the member's path keys the node, so members of
				// several channels on one hierarchy share one node. Input edges point from the
				// resource to the channel.
				graph.addEdge(new Edge(graph.addResourceNode(addResourceHierarchy(m.getResource())), channelNode));
			}
			for (ChannelMember m : channel.getOutputChannelMembers()) {
				// Output edges point the other way, from the channel to the resource.
				graph.addEdge(new Edge(channelNode, graph.addResourceNode(addResourceHierarchy(m.getResource()))));
			}
		}
		return graph;
	}
}
