/*
 * Shows or hides the element after model events. A constant first argument becomes a setVisible
 * message to this element's session; any other expression sends nothing.
 */
package simulator.interfaces.html;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class HtmlElementVisibilityReceiver implements INativeReceiver {
	protected HtmlElement element;
	protected IWebSocketMessageSender ws;
	protected String sessionId;

	public HtmlElementVisibilityReceiver(HtmlElement element, IWebSocketMessageSender ws, String sessionId) {
		this.element = element;
		this.ws = ws;
		this.sessionId = sessionId;
	}

	@Override
	public void onReceiveFromModel(Event event, SystemState nextSystemState) {
		Expression visible = ((Term) event.getMessage()).getChild(0);
		if (visible instanceof Constant) {
			JsonTerm data = new JsonTerm();
			// The symbol is compared by identity with true_. Any other constant, false_ included,
			// means hidden.
			boolean isVisible = ((Constant) visible).getSymbol() == DataConstraintModel.true_;
			// The page always gets a boolean constant made from true_ or false_.
			data.addMember("visible", new Constant(isVisible ? DataConstraintModel.true_ : DataConstraintModel.false_, DataConstraintModel.typeBoolean));
			ws.send(element.toMessage("setVisible", data), sessionId);
		}
	}
}
