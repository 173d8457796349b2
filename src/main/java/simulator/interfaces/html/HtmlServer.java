/*
 * Runs two servers from one object. An HttpServer on the given port serves index.html and takes
 * posted screen JSON. The web socket server on the next port gives each connection a random
 * session id, its own element map and an HtmlPresenter. Page events are found by session and
 * element id and passed to that element's listener. send sends presenter messages back over the
 * session's socket.
 */
package simulator.interfaces.html;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.sun.net.httpserver.HttpServer;

import models.algebra.Constant;
import models.algebra.Expression;
import models.dataConstraintModel.JsonTerm;
import models.dataFlowModel.DataTransferChannel;

import parser.Parser;
import parser.exceptions.ExpectedColon;
import parser.exceptions.ExpectedDoubleQuotation;
import parser.exceptions.ExpectedRightBracket;
import parser.exceptions.WrongJsonExpression;

import simulator.Simulator;

// Serves the page on the port and its web socket on the next port, with one HtmlPresenter a connection.
public class HtmlServer extends WebSocketServer implements IWebSocketMessageSender {
	private Simulator simulator;
	/**
	 * Keyed by session id; entries are added in onOpen and removed in onClose.
	 */
	private Map<String, WebSocket> sessions = new ConcurrentHashMap<>();
	/**
	 * Keyed by session id; each value maps element ids to elements for that session.
	 */
	private Map<String, Map<String, HtmlElement>> sessionElements = new ConcurrentHashMap<>();

	public HtmlServer(Simulator simulator, int port) throws IOException {
		// The web socket takes the next port, e.g. 8081 when port is 8080.
		super(new InetSocketAddress(port + 1));
		this.simulator = simulator;
		// Address reuse lets the socket bind again soon after an earlier one closed.
		setReuseAddr(true);
		// A backlog of 0 leaves the queue length to the system default.
		HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", exchange -> {
			byte[] body;
			// Every method other than POST, GET included, gets the page.
			if (exchange.getRequestMethod().equals("POST")) {
				// Both outcomes answer 200; only the body says whether the screen was taken.
				body = changeScreen(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) ? "ok\n".getBytes() : "not a screen\n".getBytes();
			} else {
				// index.html is read from the classpath root.
				body = getClass().getResourceAsStream("/index.html").readAllBytes();
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		System.out.println("serving http://localhost:" + port + "/");
	}

	// A posted screen goes through the model's SetScreen channel.
	private boolean changeScreen(String text) {
		// Bodies that don't parse, or parse without a screenId member, return false, and the
		// caller answers "not a screen".
		JsonTerm screen = parse(text);
		if (screen == null || screen.get("screenId") == null) return false;
		DataTransferChannel channel = (DataTransferChannel) simulator.getModel().getInputChannel("SetScreen");
		// A new sender is built for each post, bound to curScreen in the state current at that
		// moment.
		new HtmlScreenSender(simulator, channel, simulator.getModel().getResourcePath("curScreen"),
				simulator.getCurState().getResource("curScreen")).changeScreen(screen);
		return true;
	}

	private JsonTerm parse(String text) {
		Parser.TokenStream stream = new Parser.TokenStream();
		stream.addLine(text);
		try {
			// Parsing uses the simulator's model, the same as for web socket messages.
			Expression term = new Parser(stream).parseTerm(stream, simulator.getModel());
			// A term that parses but is not a JSON object also gives null.
			return (term instanceof JsonTerm) ? (JsonTerm) term : null;
		} catch (ExpectedRightBracket | WrongJsonExpression | ExpectedColon | ExpectedDoubleQuotation e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		// The session id is attached to the connection so later callbacks on this socket find the
		// same session.
		String sessionId = UUID.randomUUID().toString();
		conn.setAttachment(sessionId);
		sessions.put(sessionId, conn);
		Map<String, HtmlElement> elements = new HashMap<>();
		sessionElements.put(sessionId, elements);
		// The presenter is not kept here; it sends through this server and fills this session's
		// element map.
		new HtmlPresenter(simulator, this, elements, sessionId);
	}

	// The page sends {"id": element id, "data": event data}.
	@Override
	public void onMessage(WebSocket conn, String message) {
		JsonTerm event = parse(message);
		String id = (String) ((Constant) event.get("id")).getValue();
		// Looks up the element map for this connection's session, then the element by id; an
		// unknown id is ignored.
		HtmlElement element = sessionElements.get(conn.<String>getAttachment()).get(id);
		if (element != null) element.getRestEventListener().onEvent(id, (JsonTerm) event.get("data"));
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		// Drops both the socket and the element map for the session.
		sessions.remove(conn.<String>getAttachment());
		sessionElements.remove(conn.<String>getAttachment());
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void send(String message, String sessionId) {
		WebSocket conn = sessions.get(sessionId);
		// Messages for unknown or closed sessions are dropped.
		if (conn != null && conn.isOpen()) conn.send(message);
	}
}
