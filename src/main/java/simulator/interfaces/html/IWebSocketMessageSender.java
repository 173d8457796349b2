package simulator.interfaces.html;

// Sends a message over the web socket to the given session
public interface IWebSocketMessageSender {
	/**
	 * The presenter passes the JSON text of an updateHtml message here.
	 */
	public void send(String message, String sessionId);
}
