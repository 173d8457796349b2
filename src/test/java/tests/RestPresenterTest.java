/*
 * Starts a throwaway HTTP server, points a restClients entry of a parsed model at it, and checks
 * that a Call event ends with the server's reply stored in that client's response resource. The
 * RestPresenter is built over the initialised simulator and is not kept, so the test depends only
 * on what its construction sets up. The reply is polled for because it may arrive after
 * sendToModel returns.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import models.algebra.Constant;
import models.algebra.Term;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;
import simulator.Simulator;
import simulator.interfaces.NativeSender;
import simulator.interfaces.rest.RestPresenter;

public class RestPresenterTest {

	@Test
	public void responseArrivesInTheClientsResource() throws Exception {
		// Port 0 lets the operating system choose a free port, which is read back through
		// getAddress() when the model text is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// The reply echoes method and path, so the expected "POST answer to /x" shows that
			// both the method and the URL path from the model reached the server.
			byte[] body = (exchange.getRequestMethod() + " answer to " + exchange.getRequestURI().getPath()).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String model = "init { restClients := {\"1\": {\"url\": \"http://localhost:" + server.getAddress().getPort()
				+ "/x\", \"method\": \"POST\", \"state\": 0, \"response\": \"\"}} }\n"
				+ "channel Call(n) { out restClients.{n}.state(s, call(s2)) == s2 }\n"
				+ "native channel changeState(n) { in restClients.{n}.state(s, changeState(s2)) == s2 }\n"
				+ "channel setResponse(n) { out restClients.{n}.response(r, setResponse(r2)) == r2 }\n";
		DataTransferModel m = new Parser(new BufferedReader(new StringReader(model))).doParse();
		Simulator simulator = new Simulator(m);
		simulator.init();
		new RestPresenter(simulator);
		DataTransferChannel call = (DataTransferChannel) m.getInputChannel("Call");
		// The clone keeps the channel's own message expression unchanged when its first argument
		// is replaced next.
		Term message = (Term) call.getOutputChannelMembers().get(0).getStateTransition().getMessageExpression().clone();
		message.setChild(0, new Constant("1"));
		new NativeSender(simulator, call, call.getOutputResources().iterator().next(), simulator.getCurState().getResource("restClients.1.state")).sendToModel(message);
		Object response = "";
		// At most 100 polls of 50 ms, about five seconds, ending early once the response is no
		// longer the empty string it started as.
		for (int i = 0; i < 100 && response.equals(""); i++) {
			Thread.sleep(50);
			response = ((Constant) simulator.getCurState().getResource("restClients.1.response").getState().getValue()).getValue();
		}
		server.stop(0);
		assertEquals("POST answer to /x", response);
	}
}
