/*
 * Carries one event for the simulator: the channel it fires on, the message expression, the path
 * pattern of the input member and the concrete resource involved. The simulator creates one for
 * each cascade step. getInputResourceIdentifier rebuilds that resource's identifier, turning steps
 * into parameters wherever the given path has a parameter step.
 */
package simulator;

import java.util.List;

import models.algebra.Constant;
import models.algebra.Expression;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

public class Event {
	protected DataTransferChannel channel;
	protected Expression message;
	protected ResourcePath inputResourcePath;
	protected Resource inputResource;

	public Event(DataTransferChannel channel, Expression message, ResourcePath inputResourcePath, Resource inputResource) {
		this.channel = channel;
		this.message = message;
		this.inputResourcePath = inputResourcePath;
		this.inputResource = inputResource;
	}

	public DataTransferChannel getChannel() {
		return channel;
	}

	public Expression getMessage() {
		return message;
	}

	public ResourcePath getInputResourcePath() {
		return inputResourcePath;
	}

	public Resource getInputResource() {
		return inputResource;
	}

	// The input resource's identifier, whose params stand where the path has its params.
	public ResourceIdentifier getInputResourceIdentifier(ResourcePath path) {
		// Splits the resource's dotted identifier text into keys. For example, accounts.42.balance
		// gives accounts, 42 and balance.
		String[] keys = inputResource.getResourceIdentifier().toString().split("\\.");
		List<ResourcePath> steps = Simulator.steps(path);
		// The first key always becomes a named root step.
		ResourceIdentifier id = new ResourceIdentifier(keys[0]);
		for (int i = 1; i < keys.length; i++) {
			// Key i becomes a constant parameter where the path's step i has no name, and a named
			// step otherwise, including any keys beyond the path's length. For example, against
			// accounts.{id}.balance, the key 42 becomes a Constant parameter while accounts and
			// balance stay names.
			id = (i < steps.size() && steps.get(i).getName() == null) ? new ResourceIdentifier(id, new Constant(keys[i])) : new ResourceIdentifier(id, keys[i]);
		}
		return id;
	}
}
