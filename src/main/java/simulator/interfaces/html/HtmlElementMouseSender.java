/*
 * Turns page mouse events into model messages. Each event takes a clone of the message pattern of
 * the channel's first output member, puts 1 or 0 in its first argument and sends it through
 * NativeSender.
 */
package simulator.interfaces.html;

import models.algebra.Constant;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;

// Reports the page's mouse button state to the model: 1 on mousedown and 0 on mouseup.
public class HtmlElementMouseSender extends NativeSender implements IRestEventListener {

	public HtmlElementMouseSender(Simulator simulator, DataTransferChannel channel, ResourcePath resourcePath, Resource resource) {
		super(simulator, channel, resourcePath, resource);
	}

	@Override
	public void onEvent(String id, JsonTerm data) {
		// Any type other than mousedown, mouseup included, gives 0.
		String state = "mousedown".equals(((Constant) data.get("type")).getValue()) ? "1" : "0";
		// The clone keeps the channel's own message expression unchanged; only the first output
		// member is used.
		Term message = (Term) channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
		message.setChild(0, new Constant(state, DataConstraintModel.typeInt));
		sendToModel(message);
	}
}
