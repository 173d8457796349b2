/*
 * Derives data-flow attributes from a data transfer model. The graph-building method marks every
 * resource node of the model's data-flow graph with a StoreAttribute. The annotating method then
 * reads those attributes to put a PushPullAttribute on each edge that leaves a resource node. Both
 * must act on the same graph, and the store marks must be set first.
 */
package algorithms;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import models.Edge;
import models.algebra.Expression;
import models.algebra.Term;
import models.algebra.Variable;
import models.dataConstraintModel.Channel;
import models.dataConstraintModel.ChannelMember;
import models.dataConstraintModel.ResourceHierarchy;
import models.dataFlowModel.DataFlowGraph;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;
import models.dataFlowModel.PushPullAttribute;
import models.dataFlowModel.PushPullValue;
import models.dataFlowModel.ResourceNode;
import models.dataFlowModel.StoreAttribute;

public class DataTransferModelAnalyzer {

	// A resource state must be stored when a next-state expression written into it reads its current state.
	public static DataFlowGraph createDataFlowGraphWithStateStoringAttribute(DataTransferModel model) {
		DataFlowGraph graph = model.getDataFlowGraph();
		// Keyed by hierarchy, not by path, so every path of the same shape shares one verdict.
		// addResourceHierarchy returns the instance the model already holds, so the lookup below
		// matches the hierarchy the node refers to.
		Set<ResourceHierarchy> needed = new HashSet<>();
		for (Channel c : model.getAllChannels()) {
			for (ChannelMember m : ((DataTransferChannel) c).getOutputChannelMembers()) {
				if (usesVariableOf(m.getStateTransition().getNextStateExpression(), m.getStateTransition().getCurStateExpression())) {
					needed.add(model.addResourceHierarchy(m.getResource()));
				}
			}
		}
		// Every resource node gets a StoreAttribute, set to false when no next-state expression
		// reads its current state.
		for (ResourceNode node : graph.getResourceNodes()) {
			node.setAttribute(new StoreAttribute(needed.contains(node.getResourceHierarchy())));
		}
		return graph;
	}

	/**
	 * True when any variable found inside cur also appears in next. For cur = f(x, g(y)) and next
	 * = y + 1, the walk reaches y and returns true. Constants, being childless Terms, give false.
	 */
	private static boolean usesVariableOf(Expression next, Expression cur) {
		if (cur instanceof Variable) return next.contains(cur);
		if (cur instanceof Term) {
			for (Expression child : ((Term) cur).getChildren()) {
				if (usesVariableOf(next, child)) return true;
			}
		}
		return false;
	}

	// PUSH only where the channel writes a state that must be stored; else PULL first.
	public static void annotateWithSelectableDataTransferAttiribute(DataFlowGraph graph) {
		for (Edge edge : graph.getEdges()) {
			// Edges whose source is a channel node are left without an attribute.
			if (!(edge.getSource() instanceof ResourceNode)) continue;
			boolean push = false;
			// The destination is a channel node, whose out edges lead to the resources it writes.
			// One stored resource among them is enough to force PUSH.
			for (Edge out : edge.getDestination().getOutEdges()) {
				push |= ((StoreAttribute) out.getDestination().getAttribute()).isNeeded();
			}
			// The list gives the selectable options in order of preference.
			edge.setAttribute(new PushPullAttribute(push ? List.of(PushPullValue.PUSH) : List.of(PushPullValue.PULL, PushPullValue.PUSH)));
		}
	}
}
