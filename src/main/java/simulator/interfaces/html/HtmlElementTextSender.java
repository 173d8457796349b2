/*
 * Sends the page input's text to the model. It clones the message pattern of the channel's first
 * output member, puts the event data's text member in the first argument and sends it through
 * NativeSender.
 */
package simulator.interfaces.html;

import models.algebra.Term;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;

// Sends the text of the page's input to the model.
public class HtmlElementTextSender extends NativeSender implements IRestEventListener {

	public HtmlElementTextSender(Simulator simulator, DataTransferChannel channel, ResourcePath resourcePath, Resource resource) {
		super(simulator, channel, resourcePath, resource);
	}

	@Override
	public void onEvent(String id, JsonTerm data) {
		Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
		// The text member goes in exactly as the page sent it.
		message.setChild(0, data.get("text"));
		sendToModel(message);
	}
}
