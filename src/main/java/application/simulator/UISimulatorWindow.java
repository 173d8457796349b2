/*
 * Shows the screen the model describes as Swing components. The constructor registers the window
 * for ScreenUpdate, then sends the current curScreen value through ChangeCurScreen. This way the
 * first screen is drawn by the same path as every later change. On a screen change,
 * onReceiveFromModel clears the panel and detaches receivers. addWidget then builds one component
 * per entry of the new screen's widgets map. Each component gets senders that feed user input into
 * the model and receivers for the Set* channels, so model updates move, resize, hide or relabel
 * it.
 */
package application.simulator;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Symbol;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataConstraintModel.MapTerm;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.DataTransferModel;

import simulator.Event;
import simulator.Resource;
import simulator.Simulator;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;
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

// Shows the model's current screen with Swing components, rebuilt when a ScreenUpdate changes it.
public class UISimulatorWindow extends JFrame implements INativeReceiver {
	/**
	 * The channels whose receivers are detached on every screen change; it must cover every
	 * channel addWidget registers on.
	 */
	private static final String[] receivingChannels = {"SetText", "SetVisible", "SetX", "SetY", "SetWidth", "SetHeight", "OnTableChanged", "OnTableChanged2"};
	private Simulator simulator;
	private DataTransferModel model;
	/**
	 * A null layout: components are placed only by setBounds from each widget's x, y, width and
	 * height.
	 */
	private JPanel panel = new JPanel(null);

	public UISimulatorWindow(Simulator simulator) {
		super("UI Simulator");
		this.simulator = simulator;
		this.model = simulator.getModel();
		setContentPane(panel);
		setSize(640, 400);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Registered before the send below, so the ScreenUpdate that send causes reaches this
		// window.
		simulator.addNativeReceiver(this, channel("ScreenUpdate"));
		DataTransferChannel changeCurScreen = (DataTransferChannel) model.getInputChannel("ChangeCurScreen");
		Resource curScreen = simulator.getCurState().getResource("curScreen");
		// The first output member's message template is cloned, so setting its child leaves the
		// channel's own expression untouched.
		Term message = (Term) changeCurScreen.getOutputChannelMembers().iterator().next().getStateTransition().getMessageExpression().clone();
		// The message's first argument becomes the current screen value.
		message.setChild(0, curScreen.getState().getValue());
		new NativeSender(simulator, changeCurScreen, model.getResourcePath("curScreen"), curScreen).sendToModel(message);
		setVisible(true);
	}

	private DataTransferChannel channel(String name) {
		return (DataTransferChannel) model.getChannel(name);
	}

	@Override
	public void onReceiveFromModel(Event event, SystemState nextSystemState) {
		// The message carries the old screen as child 0 and the new one as child 1; when they are
		// equal nothing is rebuilt.
		JsonTerm nextScreen = (JsonTerm) ((Term) event.getMessage()).getChild(1);
		if (nextScreen.equals(((Term) event.getMessage()).getChild(0))) return;
		panel.removeAll();
		for (String name : receivingChannels) {
			// For each listed channel, the receivers tied to the screen and screenTemplates
			// resources of the next state are removed before new ones are added.
			simulator.removeNativeReceiver(channel(name), nextSystemState.getResource("screen"));
			simulator.removeNativeReceiver(channel(name), nextSystemState.getResource("screenTemplates"));
		}
		MapTerm widgets = (MapTerm) nextScreen.get("widgets");
		Resource widgetsResource = nextSystemState.getResource("screen.widgets");
		// The screenId picks each widget's template: screenId "main" and widget key "ok" give
		// "screenTemplates.main.widgets.ok".
		String screenId = (String) ((Constant) nextScreen.get("screenId")).getValue();
		for (String wid : widgets.keySet()) {
			// A widget's resource is the child of screen.widgets under the same key as in the
			// widgets map.
			addWidget((JsonTerm) widgets.get(wid), widgetsResource.getChildrenMap().get(wid),
					nextSystemState.getResource("screenTemplates." + screenId + ".widgets." + wid));
		}
		// Needed because components were removed and added on a panel that may already be visible.
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * resource is the widget under screen.widgets; templateResource is the same widget under its
	 * screen template, and only tables use it.
	 */
	private void addWidget(JsonTerm widget, Resource resource, Resource templateResource) {
		// Read for every widget type, so every widget needs a text entry.
		String text = String.valueOf(((Constant) widget.get("text")).getValue());
		Component component;
		switch ((String) ((Constant) widget.get("type")).getValue()) {
		case "button":
			JButton button = new JButton(text);
			DataTransferChannel mouseEvent = (DataTransferChannel) model.getInputChannel("MouseEvent");
			// Mouse events go through the MouseEvent channel to its first output resource, tagged
			// with this widget's resource.
			button.addMouseListener(new ComponentMouseSender(simulator, mouseEvent, mouseEvent.getOutputResources().iterator().next(), resource));
			component = button;
			break;
		case "textInput":
			JTextField field = new JTextField(text);
			DataTransferChannel textEvent = (DataTransferChannel) model.getInputChannel("TextEvent");
			// Every change to the field's document sends its text through TextEvent.
			field.getDocument().addDocumentListener(new ComponentTextSender(simulator, textEvent, textEvent.getOutputResources().iterator().next(), resource));
			component = field;
			break;
		case "table":
			String keyName = (String) ((Constant) widget.get("primaryKeyName")).getValue();
			ListTerm columnList = (ListTerm) widget.get("columns");
			String[] columns = new String[columnList.size()];
			for (int i = 0; i < columnList.size(); i++) columns[i] = (String) ((Constant) columnList.get(i)).getValue();
			DefaultTableModel tableModel = new DefaultTableModel();
			TableDataReceiver tableReceiver = new TableDataReceiver(tableModel, columns, keyName);
			// A setTable term wrapping the widget's data is passed straight to the receiver,
			// filling the table before any model event arrives.
			Term data = new Term(new Symbol("setTable", 1));
			data.addChild(widget.get("data"));
			tableReceiver.onReceiveFromModel(new Event(null, data, null, resource), null);
			// The table follows OnTableChanged for the widget and OnTableChanged2 for its
			// template.
			simulator.addNativeReceiver(tableReceiver, channel("OnTableChanged"), resource);
			simulator.addNativeReceiver(tableReceiver, channel("OnTableChanged2"), templateResource);
			component = new JScrollPane(new JTable(tableModel));
			break;
		default:
			component = new JLabel(text);
		}
		// Only labels and buttons follow SetText; text fields and tables do not.
		if (component instanceof JLabel || component instanceof JButton) simulator.addNativeReceiver(new ComponentTextReceiver(component), channel("SetText"), resource);
		component.setBounds(intOf(widget.get("x")), intOf(widget.get("y")), intOf(widget.get("width")), intOf(widget.get("height")));
		// Compared by identity with the shared true_ symbol; any other constant hides the
		// component.
		component.setVisible(((Constant) widget.get("visible")).getSymbol() == DataConstraintModel.true_);
		simulator.addNativeReceiver(new ComponentVisibilityReceiver(component), channel("SetVisible"), resource);
		simulator.addNativeReceiver(new ComponentXReceiver(component), channel("SetX"), resource);
		simulator.addNativeReceiver(new ComponentYReceiver(component), channel("SetY"), resource);
		simulator.addNativeReceiver(new ComponentWidthReceiver(component), channel("SetWidth"), resource);
		simulator.addNativeReceiver(new ComponentHeightReceiver(component), channel("SetHeight"), resource);
		panel.add(component);
	}

	/**
	 * Widget geometry must be Int constants; any other value fails the casts.
	 */
	private static int intOf(Expression value) {
		return (Integer) ((Constant) value).getValue();
	}
}
