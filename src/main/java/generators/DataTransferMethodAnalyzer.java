/*
 * Decides which resource nodes of a data-flow graph keep their state, by walking from each
 * resource back through the nodes that feed it.
 */
package generators;

import java.util.HashSet;

import models.Edge;
import models.dataFlowModel.DataFlowGraph;
import models.dataFlowModel.PushPullAttribute;
import models.dataFlowModel.PushPullValue;
import models.dataFlowModel.ResourceNode;
import models.dataFlowModel.StoreAttribute;

public class DataTransferMethodAnalyzer {
	
	/**
	 * Shared static visit set, cleared per run, so each resource is tracked once even when the
	 * graph has cycles.
	 */
	private static HashSet<ResourceNode> reachableNodes = new HashSet<>(); // to avoid cycles
	
	public static void decideToStoreResourceStates(DataFlowGraph graph)
	{
		reachableNodes.clear();
		for (ResourceNode resource : graph.getResourceNodes())
		{
			trackNode(resource);
		}
	}

	/**
	 * The flag stays true only if every edge into every feeding node is PUSH; each non-PUSH edge
	 * clears it and recurses into that edge's source resource.
	 */
	private static void trackNode(ResourceNode resource) {
		if (reachableNodes.contains(resource))
			return;
		reachableNodes.add(resource);
		
		boolean flag = true;
		for (Edge chToRes : resource.getInEdges())
		{
			for (Edge resToCh : chToRes.getSource().getInEdges())
			{
				if (((PushPullAttribute)(resToCh.getAttribute())).getSelectedOption() != PushPullValue.PUSH)
				{
					trackNode((ResourceNode) resToCh.getSource());
					flag = false;
				}
			}
		}
		((StoreAttribute)(resource.getAttribute())).setStored(flag);
	}
	
}
