/*
 * Pushes a chosen screen JSON into the model through its channel, reusing the channel's own
 * message shape.
 */
package simulator.interfaces.html;

import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;

import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;

public class HtmlScreenSender extends NativeSender{

	public HtmlScreenSender(Simulator simulator, DataTransferChannel channel,
			ResourcePath resourcePath, Resource resource) {
		super(simulator, channel, resourcePath, resource);
	}
	
	public void changeScreen(JsonTerm screen) {
		
		System.out.println(screen);
		
		// The first output member's message template is cloned so that setting child 0 to the
		// screen does not alter the model's own expression.
		Expression eventMessage= channel.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression();
		Term termMessage= (Term) eventMessage.clone();
		termMessage.setChild(0, screen);
		sendToModel(termMessage);
	}
	
}
