/*
 * Starts an HtmlServer on a free port over Screens.model. It posts a screen and then a body
 * without screenId, and checks the response body and curScreen after each.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

import algorithms.TypeInference;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;
import simulator.Simulator;
import simulator.interfaces.html.HtmlServer;

public class HtmlServerTest {

	@Test
	public void postedScreenBecomesCurrentAndOtherBodiesAreRefused() throws Exception {
		DataTransferModel model = new Parser(new BufferedReader(new FileReader("models/Screens.model"))).doParse();
		TypeInference.infer(model);
		Simulator simulator = new Simulator(model);
		simulator.init();
		int port;
		// Binding port 0 gets a free port, and closing the socket frees it for the server; the web
		// socket then takes the next port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		new HtmlServer(simulator, port);
		// A body with screenId "posted" is expected to answer ok and make "posted" the current
		// screen.
		assertEquals("ok\n", post(port, "{\"screenId\": \"posted\", \"widgets\": {\"back\": {\"type\": \"button\", \"text\": \"Back\", \"x\": 20, \"y\": 60, \"width\": 140, \"height\": 30, \"visible\": true}}}"));
		assertEquals("\"posted\"", simulator.getCurState().getResource("curScreen").getState().getValue().toString());
		// A JSON object without screenId is refused, and curScreen keeps its earlier value.
		assertEquals("not a screen\n", post(port, "{\"a\": 1}"));
		assertEquals("\"posted\"", simulator.getCurState().getResource("curScreen").getState().getValue().toString());
	}

	private String post(int port, String body) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/")).POST(HttpRequest.BodyPublishers.ofString(body)).build();
		// Uses a new client for each post and returns only the response body.
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}
}
