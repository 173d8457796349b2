/*
 * Builds four root resources and wires payment into points and history, then history into total,
 * through three channels with one input and one output member each, plus cin, whose only member is
 * added without a role. It checks member counts per channel, the model's counts and the data flow
 * graph's node and edge counts, printing each edge.
 */
package tests;

import models.Edge;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataFlowGraph;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;

import static org.junit.Assert.*;
import org.junit.Test;

public class SimplifiedDataFlowModelTest {

	@Test
	public void test() {
		
		// create empty data transfer model
		DataTransferModel model = new DataTransferModel();

		// add resource paths
		ResourcePath payment = new ResourcePath("payment");
		ResourcePath points = new ResourcePath("points");
		ResourcePath history = new ResourcePath("history");
		ResourcePath total = new ResourcePath("total");
		model.addResourcePath(payment);
		model.addResourcePath(points);
		model.addResourcePath(history);
		model.addResourcePath(total);
		
		// create channels
		DataTransferChannel cin = new DataTransferChannel("cin");
		ChannelMember cin_payment = new ChannelMember(payment);
		// The member is added without an input or output role.
		cin.addChannelMember(cin_payment);
		// The member still counts as one, even without a role.
		assertEquals(cin.getChannelMembers().size(), 1);

		DataTransferChannel c1 = new DataTransferChannel("c1");
		ChannelMember c1_payment = new ChannelMember(payment);
		ChannelMember c1_loyalty = new ChannelMember(points);
		c1.addChannelMemberAsInput(c1_payment);
		c1.addChannelMemberAsOutput(c1_loyalty);
		assertEquals(c1.getChannelMembers().size(), 2);
		// c1 splits its two members into one input and one output.
		assertEquals(c1.getInputChannelMembers().size(), 1);
		assertEquals(c1.getOutputChannelMembers().size(), 1);

		DataTransferChannel c2 = new DataTransferChannel("c2");
		ChannelMember c2_payment = new ChannelMember(payment);
		ChannelMember c2_history = new ChannelMember(history);
		c2.addChannelMemberAsInput(c2_payment);
		c2.addChannelMemberAsOutput(c2_history);
		assertEquals(c2.getChannelMembers().size(), 2);
		assertEquals(c2.getInputChannelMembers().size(), 1);
		assertEquals(c2.getOutputChannelMembers().size(), 1);

		DataTransferChannel c3 = new DataTransferChannel("c3");
		ChannelMember c3_history = new ChannelMember(history);
		ChannelMember c3_total = new ChannelMember(total);
		c3.addChannelMemberAsInput(c3_history);
		c3.addChannelMemberAsOutput(c3_total);
		assertEquals(c3.getChannelMembers().size(), 2);
		assertEquals(c3.getInputChannelMembers().size(), 1);
		assertEquals(c3.getOutputChannelMembers().size(), 1);
		
		// add channel to the model
		model.addInputChannel(cin);
		// c1, c2 and c3 are ordinary channels; only cin is registered as an input channel.
		model.addChannel(c1);
		model.addChannel(c2);
		model.addChannel(c3);
		
		// check the model
		assertEquals(4, model.getResourcePaths().size());
		assertEquals(1, model.getInputChannels().size());
		assertEquals(3, model.getChannels().size());
		
		// create data flow graph
		DataFlowGraph resourceDependencyGraph = model.getDataFlowGraph();
		
		// check the graph
		assertEquals(4, resourceDependencyGraph.getResourceNodes().size());
		// Four channel nodes: cin plus c1, c2 and c3.
		assertEquals(4, resourceDependencyGraph.getChannelNodes().size());
		// Six edges match one per member of c1, c2 and c3, with none from cin, whose member has no
		// role.
		assertEquals(6, resourceDependencyGraph.getEdges().size());
		for(Edge e: resourceDependencyGraph.getEdges()) {
			System.out.println(e.getSource() + "-(" + e + ")->" + e.getDestination());
		}
	}
}
