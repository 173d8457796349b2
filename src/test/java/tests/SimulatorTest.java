/*
 * Exercises the Simulator on a two-widget screen model: a Hide event on a widget's visible flag,
 * the native SetVisible channel that reads that flag, and native receivers registered per
 * resource. setUp builds and initialises a fresh simulator before every test, so no state carries
 * over between tests. The helpers look resources up in the current state, parse message terms
 * against the model, and register receivers that record each message as text.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import models.algebra.Expression;
import models.algebra.InvalidMessage;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;
import simulator.Event;
import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.INativeReceiver;
import simulator.interfaces.NativeSender;

public class SimulatorTest {
	private Simulator simulator;
	private DataTransferChannel hide;
	private DataTransferChannel setVisible;

	@Before
	public void setUp() throws Exception {
		String model = "init { screen := {\"widgets\": {\"a\": {\"visible\": true, \"n\": 1}, \"b\": {\"visible\": true, \"n\": 2}}} }\n"
				+ "channel Hide(wid) { out screen.widgets.{wid}.visible(v, hide(v2)) == if(eq(v2, 1), false, v) }\n"
				+ "native channel SetVisible(wid) { in screen.widgets.{wid}.visible(v, setVisible(v2)) == v2 }\n";
		DataTransferModel m = new Parser(new BufferedReader(new StringReader(model))).doParse();
		simulator = new Simulator(m);
		simulator.init();
		hide = (DataTransferChannel) m.getInputChannel("Hide");
		setVisible = (DataTransferChannel) m.getChannel("SetVisible");
	}

	private Resource resource(String path) {
		return simulator.getCurState().getResource(path);
	}

	private Expression term(String text) throws Exception {
		Parser.TokenStream stream = new Parser.TokenStream();
		stream.addLine(text);
		return new Parser(stream).parseTerm(stream, simulator.getModel());
	}

	/**
	 * With a null resource the receiver is registered for the channel as a whole. Otherwise it
	 * hears only events at that resource and beneath it, as the second test checks. The returned
	 * list fills as messages arrive.
	 */
	private List<String> listen(Resource at) {
		List<String> heard = new ArrayList<>();
		INativeReceiver r = (Event e, simulator.SystemState s) -> heard.add(e.getMessage().toString());
		if (at == null) simulator.addNativeReceiver(r, setVisible);
		else simulator.addNativeReceiver(r, setVisible, at);
		return heard;
	}

	/**
	 * The event targets the widget resource, so wid is bound from it. With hide(1), eq(v2, 1)
	 * holds and the flag is set to false.
	 */
	private void hide(String wid) throws Exception {
		new NativeSender(simulator, hide, hide.getOutputResources().iterator().next(), resource("screen.widgets." + wid)).sendToModel(term("hide(1)"));
	}

	@Test
	public void eventChangesStateAndReachesDependentChannel() throws Exception {
		List<String> heard = listen(null);
		hide("a");
		assertEquals("false", resource("screen.widgets.a.visible").getState().getValue().toString());
		// Only widget a's flag changes. The enclosing screen value shows the change while b stays
		// as it was.
		assertEquals("{\"widgets\": {\"a\": {\"visible\": false, \"n\": 1}, \"b\": {\"visible\": true, \"n\": 2}}}", resource("screen").getState().getValue().toString());
		assertEquals(List.of("setVisible(false)"), heard);
	}

	@Test
	public void receiverHearsItsResourceAndBeneathOnly() throws Exception {
		List<String> onA = listen(resource("screen.widgets.a"));
		List<String> onVisible = listen(resource("screen.widgets.a.visible"));
		List<String> onB = listen(resource("screen.widgets.b"));
		// Hiding a reaches the receivers at a and at a.visible but not the one at b.
		hide("a");
		assertEquals(1, onA.size());
		assertEquals(1, onVisible.size());
		assertEquals(0, onB.size());
		// After this removal, hiding b reaches only b's receiver, and hiding a again adds nothing
		// to either of a's lists: the counts become 1, 1 and 1.
		simulator.removeNativeReceiver(setVisible, resource("screen.widgets.a"));
		hide("b");
		hide("a");
		assertEquals(1, onA.size());
		assertEquals(1, onVisible.size());
		assertEquals(1, onB.size());
	}

	@Test
	public void unmatchedMessageLeavesStateAsItWas() throws Exception {
		Expression before = resource("screen").getState().getValue();
		try {
			// show(1) does not match the hide(v2) pattern of Hide, so transition throws
			// InvalidMessage, and fail's AssertionError is not swallowed by that catch.
			simulator.transition(new Event(hide, term("show(1)"), hide.getOutputResources().iterator().next(), resource("screen.widgets.a")));
			fail();
		} catch (InvalidMessage e) {
		}
		// assertSame requires the very same value object, not just an equal one, so the failed
		// transition must not have replaced the state.
		assertSame(before, resource("screen").getState().getValue());
	}
}
