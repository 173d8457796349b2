/*
 * A data-flow graph node for one resource hierarchy. The node is named and printed by the
 * hierarchy's dotted text.
 */
package models.dataFlowModel;

import models.Node;
import models.dataConstraintModel.ResourceHierarchy;

public class ResourceNode extends Node {
	protected ResourceHierarchy resourceHierarchy;

	public ResourceNode(ResourceHierarchy resourceHierarchy) {
		this.resourceHierarchy = resourceHierarchy;
	}

	public ResourceHierarchy getResourceHierarchy() {
		return resourceHierarchy;
	}

	public String getResourceName() {
		// Computed on each call, so it always reflects the hierarchy's current parent chain.
		return resourceHierarchy.toString();
	}

	public String toString() {
		return getResourceName();
	}
}
