/*
 * Hands a message from outside code to the model. The constructor fixes the channel, resource path
 * and resource, and each sendToModel wraps the message with them in an Event and runs one
 * simulator transition.
 */
package simulator.interfaces;

import models.algebra.Expression;
import models.algebra.InvalidMessage;
import models.algebra.ParameterizedIdentifierIsFutureWork;
import models.algebra.UnificationFailed;
import models.algebra.ValueUndefined;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.ResolvingMultipleDefinitionIsFutureWork;

import simulator.Event;
import simulator.Resource;
import simulator.Simulator;

// Sends messages from outside into an input channel of the model.
public class NativeSender {
	protected Simulator simulator;
	protected DataTransferChannel channel;
	protected ResourcePath resourcePath;
	protected Resource resource;

	public NativeSender(Simulator simulator, DataTransferChannel channel, ResourcePath resourcePath, Resource resource) {
		this.simulator = simulator;
		this.channel = channel;
		this.resourcePath = resourcePath;
		this.resource = resource;
	}

	/**
	 * Errors from the transition are printed and not rethrown, so the caller returns normally
	 * either way.
	 */
	public void sendToModel(Expression message) {
		try {
			simulator.transition(new Event(channel, message, resourcePath, resource));
		} catch (ParameterizedIdentifierIsFutureWork | ResolvingMultipleDefinitionIsFutureWork | InvalidMessage
				| UnificationFailed | ValueUndefined e) {
			e.printStackTrace();
		}
	}
}
