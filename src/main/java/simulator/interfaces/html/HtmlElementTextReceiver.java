/*
 * Forwards the first argument of a model message as a setText message to this element in its
 * session. A constant is sent; any other expression sends nothing.
 */
package simulator.interfaces.html;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.JsonTerm;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

public class HtmlElementTextReceiver implements INativeReceiver {
	protected HtmlElement element;
	protected IWebSocketMessageSender ws;
	protected String sessionId;

	public HtmlElementTextReceiver(HtmlElement element, IWebSocketMessageSender ws, String sessionId) {
		this.element = element;
		this.ws = ws;
		this.sessionId = sessionId;
	}

	@Override
	public void onReceiveFromModel(Event event, SystemState nextSystemState) {
		Expression text = ((Term) event.getMessage()).getChild(0);
		if (text instanceof Constant) {
			JsonTerm data = new JsonTerm();
			data.addMember("text", text);
			ws.send(element.toMessage("setText", data), sessionId);
		}
	}
}
