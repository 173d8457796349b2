/*
 * Loads models/Screens.model from the working directory, infers its types and switches the current
 * screen to "main". The screen.widgets resources are looked up only after that switch. Each
 * section then joins Swing components to the simulator, through receivers that update a component
 * when a channel's message reaches a resource and through Swing listeners that send model events.
 * The test checks the component right after the triggering UI call, so every update must finish
 * within that call. Text typed into a field echoes into a label, mouse presses toggle and move a
 * box, and a release switches to the table screen.
 */
package tests;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import algorithms.TypeInference;
import models.algebra.Constant;
import models.algebra.Term;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;
import simulator.Resource;
import simulator.Simulator;
import simulator.interfaces.NativeSender;
import simulator.interfaces.swing.ComponentHeightReceiver;
import simulator.interfaces.swing.ComponentMouseSender;
import simulator.interfaces.swing.ComponentTextReceiver;
import simulator.interfaces.swing.ComponentTextSender;
import simulator.interfaces.swing.ComponentVisibilityReceiver;
import simulator.interfaces.swing.ComponentWidthReceiver;
import simulator.interfaces.swing.ComponentXReceiver;
import simulator.interfaces.swing.ComponentYReceiver;
import simulator.interfaces.swing.TableDataReceiver;

// Screens.model's channels joined to Swing components as the UI simulator window joins them.
public class SwingReceiverTest {
	private Simulator simulator;
	private DataTransferModel model;

	private Resource resource(String path) {
		return simulator.getCurState().getResource(path);
	}

	private DataTransferChannel channel(String name) {
		return (DataTransferChannel) model.getChannel(name);
	}

	/**
	 * Builds a sender on the MouseEvent channel for the widget at screen.widgets.<wid>. The test
	 * calls its handlers with a null event, so no real mouse event is ever built.
	 */
	private ComponentMouseSender button(String wid) {
		DataTransferChannel mouseEvent = (DataTransferChannel) model.getInputChannel("MouseEvent");
		return new ComponentMouseSender(simulator, mouseEvent, mouseEvent.getOutputResources().iterator().next(), resource("screen.widgets." + wid));
	}

	@Test
	public void transitionsReachSwingComponents() throws Exception {
		model = new Parser(new BufferedReader(new FileReader("models/Screens.model"))).doParse();
		TypeInference.infer(model);
		simulator = new Simulator(model);
		simulator.init();
		DataTransferChannel changeCurScreen = (DataTransferChannel) model.getInputChannel("ChangeCurScreen");
		// Cloned so the channel's own message expression is untouched. The quoted constant is a
		// string literal, matching the "\"table\"" form read back later.
		Term first = (Term) changeCurScreen.getOutputChannelMembers().get(0).getStateTransition().getMessageExpression().clone();
		first.setChild(0, new Constant("\"main\""));
		new NativeSender(simulator, changeCurScreen, model.getResourcePath("curScreen"), resource("curScreen")).sendToModel(first);

		JLabel echo = new JLabel();
		simulator.addNativeReceiver(new ComponentTextReceiver(echo), channel("SetText"), resource("screen.widgets.echo"));
		JTextField input = new JTextField();
		DataTransferChannel textEvent = (DataTransferChannel) model.getInputChannel("TextEvent");
		input.getDocument().addDocumentListener(new ComponentTextSender(simulator, textEvent, textEvent.getOutputResources().iterator().next(), resource("screen.widgets.input")));
		// setText fires the document listener, which sends a TextEvent. The label already reads
		// "Echo: hi" when setText returns.
		input.setText("hi");
		assertEquals("Echo: hi", echo.getText());

		JLabel box = new JLabel();
		box.setBounds(180, 100, 60, 30);
		Resource boxResource = resource("screen.widgets.box");
		simulator.addNativeReceiver(new ComponentVisibilityReceiver(box), channel("SetVisible"), boxResource);
		simulator.addNativeReceiver(new ComponentXReceiver(box), channel("SetX"), boxResource);
		simulator.addNativeReceiver(new ComponentYReceiver(box), channel("SetY"), boxResource);
		simulator.addNativeReceiver(new ComponentWidthReceiver(box), channel("SetWidth"), boxResource);
		simulator.addNativeReceiver(new ComponentHeightReceiver(box), channel("SetHeight"), boxResource);
		// The first press hides the box and the second shows it again.
		button("toggle").mousePressed(null);
		assertFalse(box.isVisible());
		button("toggle").mousePressed(null);
		assertTrue(box.isVisible());
		button("move").mousePressed(null);
		// Against the starting bounds (180, 100, 60, 30), one move shifts x by 20 and y by 10 and
		// grows the width by 10 and the height by 5.
		assertEquals(new Rectangle(200, 110, 70, 35), box.getBounds());

		DefaultTableModel table = new DefaultTableModel();
		// Registered on the table template's items, not under screen.widgets. The checks below
		// show the key column "id" placed first, ahead of name and price, so price is column 2.
		simulator.addNativeReceiver(new TableDataReceiver(table, new String[] {"name", "price"}, "id"), channel("OnTableChanged2"), resource("screenTemplates.table.widgets.items"));
		// The switch to the table screen is sent on release rather than press.
		button("toTable").mouseReleased(null);
		assertEquals("\"table\"", resource("screen.screenId").getState().getValue().toString());
		button("addRow").mousePressed(null);
		// After addRow the table has three rows. The third holds "3", "item 3" and "10", all as
		// strings.
		assertEquals(3, table.getRowCount());
		assertEquals("3", table.getValueAt(2, 0));
		assertEquals("item 3", table.getValueAt(2, 1));
		assertEquals("id", table.getColumnName(0));
		assertEquals("price", table.getColumnName(2));
		assertEquals("10", table.getValueAt(2, 2));
	}
}
