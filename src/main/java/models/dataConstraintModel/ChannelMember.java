/*
 * Pairs a resource path with its own StateTransition, created empty with the member and reached
 * through getStateTransition.
 */
package models.dataConstraintModel;

public class ChannelMember {
	protected ResourcePath resourcePath;
	protected StateTransition stateTransition = new StateTransition();

	public ChannelMember(ResourcePath resourcePath) {
		this.resourcePath = resourcePath;
	}

	public ResourcePath getResource() {
		return resourcePath;
	}

	public StateTransition getStateTransition() {
		return stateTransition;
	}
}
