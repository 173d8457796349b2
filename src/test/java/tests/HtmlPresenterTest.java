/*
 * Runs Screens.model in the simulator with an HtmlPresenter whose sender only collects messages,
 * then checks the ids that updateHtml messages add and delete. It checks the main screen's
 * elements, the switch to the table screen after a click, and the new row after addRow.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import algorithms.TypeInference;
import models.algebra.Constant;
import models.algebra.Expression;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;
import simulator.Simulator;
import simulator.interfaces.html.HtmlElement;
import simulator.interfaces.html.HtmlPresenter;

public class HtmlPresenterTest {
	private DataTransferModel model;

	/**
	 * Casts to JsonTerm, so input that is not a JSON object fails the test.
	 */
	private JsonTerm parse(String text) throws Exception {
		Parser.TokenStream stream = new Parser.TokenStream();
		stream.addLine(text);
		return (JsonTerm) new Parser(stream).parseTerm(stream, model);
	}

	// The ids that the updateHtml messages add or delete.
	private Set<String> ids(List<String> messages, String kind) throws Exception {
		Set<String> ids = new TreeSet<>();
		for (String m : messages) {
			JsonTerm message = parse(m);
			// The method member prints with its quotes, hence the quoted comparison.
			if (!message.get("method").toString().equals("\"updateHtml\"")) continue;
			for (Expression e : ((ListTerm) ((JsonTerm) message.get("data")).get(kind)).getChildren()) {
				// Added entries are element objects whose id member is read; deleted entries are
				// the id constants themselves.
				ids.add((String) ((Constant) (e instanceof JsonTerm ? ((JsonTerm) e).get("id") : e)).getValue());
			}
		}
		return ids;
	}

	@Test
	public void screenChangeDeletesOldWidgetsAndAddsNew() throws Exception {
		model = new Parser(new BufferedReader(new FileReader("models/Screens.model"))).doParse();
		TypeInference.infer(model);
		Simulator simulator = new Simulator(model);
		simulator.init();
		List<String> sent = new ArrayList<>();
		Map<String, HtmlElement> elements = new HashMap<>();
		// The lambda ignores the session id and collects every message in the order sent.
		new HtmlPresenter(simulator, (message, sessionId) -> sent.add(message), elements, "s");
		Set<String> main = Set.of("title", "input", "echo", "toggle", "move", "box", "toTable", "call", "response");
		assertEquals(main, ids(sent, "add"));
		assertEquals(Set.of(), ids(sent, "delete"));

		sent.clear();
		// The test expects mousedown then mouseup on toTable to leave the main screen: every main
		// id is deleted, and only the new screen's elements stay in the map.
		elements.get("toTable").getRestEventListener().onEvent("toTable", parse("{\"type\": \"mousedown\"}"));
		elements.get("toTable").getRestEventListener().onEvent("toTable", parse("{\"type\": \"mouseup\"}"));
		assertEquals(main, ids(sent, "delete"));
		assertEquals(Set.of("items", "addRow", "back"), ids(sent, "add"));
		assertEquals(Set.of("items", "addRow", "back"), elements.keySet());

		sent.clear();
		elements.get("addRow").getRestEventListener().onEvent("addRow", parse("{\"type\": \"mousedown\"}"));
		// The first message after addRow must hold the new row; it is also the failure text, so a
		// failed run shows it.
		assertTrue(sent.get(0), sent.get(0).contains("[\"3\", \"item 3\", \"10\"]"));
	}
}
