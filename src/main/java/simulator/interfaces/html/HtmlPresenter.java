/*
 * Keeps one web-socket session's page in step with the model's screens. The constructor looks up
 * the named channels, registers itself as the ScreenUpdate receiver, then fires a ChangeCurScreen
 * event for the current screen. Each ScreenUpdate message carries the old and the new screen.
 * Widget ids found only in the old one are deleted, and ids found only in the new one are built as
 * HtmlElements wired to per-widget receivers and senders on the model's channels. The shared
 * elements map and the channel-to-widget registry record what was added, so a later screen change
 * can remove it.
 */
package simulator.interfaces.html;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.InvalidMessage;
import models.algebra.ParameterizedIdentifierIsFutureWork;
import models.algebra.Term;
import models.algebra.UnificationFailed;
import models.algebra.ValueUndefined;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataConstraintModel.MapTerm;
import models.dataConstraintModel.ResourcePath;
import models.dataFlowModel.DataTransferChannel;
import models.dataFlowModel.ResolvingMultipleDefinitionIsFutureWork;

import parser.Parser;
import parser.exceptions.ExpectedColon;
import parser.exceptions.ExpectedDoubleQuotation;
import parser.exceptions.ExpectedRightBracket;
import parser.exceptions.WrongJsonExpression;

import simulator.Event;
import simulator.Resource;
import simulator.ResourceIdentifier;
import simulator.Simulator;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

/**
 * Keeps a browser session's HTML in step with the model: on each ScreenUpdate it compares the
 * widgets of the old and new screen and sends the added and deleted ones over the web socket.
 */
public class HtmlPresenter implements INativeReceiver {

	protected Simulator simulator;
	
	/**
	 * Each channel name below is looked up in the simulator's model by the constructor, and the
	 * channel is kept in the field that follows it.
	 */
	public final String screenUpdateChannelName = "ScreenUpdate";
	protected DataTransferChannel screenUpdateChannel;

	public final String screenTemplateUpdateChannelName = "ScreenTemplateUpdate";
	protected DataTransferChannel screenTemplateUpdateChannel;
	
	public final String setVisibleChannelName = "SetVisible";
	protected DataTransferChannel setVisibleChannel;
	
	/**
	 * MouseEvent and TextEvent are fetched with getInputChannel; their first output resource
	 * becomes the target path of the mouse and text senders attached to widgets.
	 */
	public final String mouseEventChannelName = "MouseEvent";
	protected DataTransferChannel mouseEventChannel;

	public final String textEventChannelName = "TextEvent";
	protected DataTransferChannel textEventChannel;

	public final String setTextChannelName = "SetText";
	protected DataTransferChannel setTextChannel;
	
	public final String setTableChannelName = "OnTableChanged";
	protected DataTransferChannel setTableChannel;
	
	/**
	 * The receiver on this second table channel is bound to the screen template's widget data, not
	 * the live widget's data.
	 */
	public final String setTableChannelName2 = "OnTableChanged2";
	protected DataTransferChannel setTableChannel2;
	
	/**
	 * Registry of channel to widget id to widget resource, filled as widgets are added;
	 * deleteOldWidgets walks it to unregister the native receivers of removed widgets.
	 */
	protected Map<DataTransferChannel, Map<String, Resource>> channelAndResourcesForReceiving= new HashMap<>();
	
	/**
	 * This is the caller's map, not a copy, so widgets added or deleted here show up for whoever
	 * passed it in; it is keyed by widget id.
	 */
	protected Map<String, HtmlElement> elements;
	protected IWebSocketMessageSender ws;
	/**
	 * Every outgoing web-socket message is addressed to this session only.
	 */
	private final String sessionId;
	
	public HtmlPresenter(Simulator simulator, IWebSocketMessageSender ws 
								,Map<String, HtmlElement> elems, String sessionId) {
		this.simulator = simulator;
		this.ws= ws;
		this.sessionId= sessionId;
		
		this.screenUpdateChannel= (DataTransferChannel) simulator.getModel().getChannel(screenUpdateChannelName);
		this.screenTemplateUpdateChannel= (DataTransferChannel) simulator.getModel().getChannel(screenTemplateUpdateChannelName);
		this.setVisibleChannel= (DataTransferChannel) simulator.getModel().getChannel(setVisibleChannelName);
		this.mouseEventChannel= (DataTransferChannel) simulator.getModel().getInputChannel(mouseEventChannelName);
		this.setTextChannel= (DataTransferChannel) simulator.getModel().getChannel(setTextChannelName);
		this.textEventChannel= (DataTransferChannel) simulator.getModel().getInputChannel(textEventChannelName);
		this.setTableChannel= (DataTransferChannel) simulator.getModel().getChannel(setTableChannelName);
		this.setTableChannel2= (DataTransferChannel) simulator.getModel().getChannel(setTableChannelName2);
		// Registering before initScreen runs lets a ScreenUpdate produced by the first transition
		// reach onReceiveFromModel.
		simulator.addNativeReceiver(this, screenUpdateChannel);
		this.elements= elems;
		
		// This call comes last because the transition may call back into this object, which needs
		// ws, sessionId and elements already set.
		initScreen();
	}
	
	private void initScreen() {
		
		// The cast requires curScreen's state to be a Constant; any other expression throws
		// ClassCastException here.
		Constant curScreenExp= (Constant) simulator.getCurState().getResource("curScreen").getState().getValue();
		DataTransferChannel channel= (DataTransferChannel) simulator.getModel().getInputChannel("ChangeCurScreen");
		Parser.TokenStream stream= new Parser.TokenStream();
		Parser parser = new Parser(stream);
		// The constant's text is pasted into a call expression and parsed back with the model in
		// scope, which yields the message term for ChangeCurScreen.
		stream.addLine("changeCurScreen("+curScreenExp.toString()+")");
		Expression eventMessage;
		try {
			eventMessage = parser.parseTerm(stream, simulator.getModel());
			ResourcePath resPath= simulator.getModel().getResourcePath("curScreen");
			Event event= new Event(channel, eventMessage, resPath, simulator.getCurState().getResource("curScreen"));
			// The event targets the curScreen resource, so the model runs the same transition a
			// user-driven screen change would.
			simulator.transition(event);
		} catch (ExpectedRightBracket | WrongJsonExpression | ExpectedColon | ExpectedDoubleQuotation
				| ParameterizedIdentifierIsFutureWork | ResolvingMultipleDefinitionIsFutureWork | InvalidMessage
				| UnificationFailed | ValueUndefined e) {
			// Parse and transition failures are only printed; the constructor still returns, and
			// no initial screen message is sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveFromModel(Event event, SystemState nextSystemState) {
		
		Expression message= event.getMessage();
		// Messages that are not terms with at least two children are ignored. Child 0 is read as
		// the current screen and child 1 as the next screen, and both must be JSON terms before
		// anything is sent.
		if(message instanceof Term && ((Term) message).getChildren().size()>=2) {
			Expression curScExp= ((Term) message).getChild(0);
			Expression nextScExp= ((Term) message).getChild(1);
			if(curScExp instanceof JsonTerm && nextScExp instanceof JsonTerm) {
				
				// The sent JSON has the shape {method: "updateHtml", data: {add: [...], delete:
				// [...]}}.
				JsonTerm sendData= new JsonTerm();
				sendData.addMember("method", new Constant("\"updateHtml\""));
				JsonTerm sendElements= new JsonTerm();
				ListTerm addElements= new ListTerm();
				ListTerm delElements= new ListTerm();
				
				JsonTerm curSc= (JsonTerm) curScExp;
				JsonTerm nextSc= (JsonTerm) nextScExp;
				
				Expression oldWidgets= curSc.get("widgets");
				Expression newWidgets= nextSc.get("widgets");
				// The id is stripped of its quotes because the bare form is the child key looked
				// up under screenTemplates for the new screen.
				String nextScId= nextSc.get("screenId").toString();
				
				// strip the surrounding quotes
				nextScId= nextScId.substring(1,nextScId.length()-1);
				
				// If either widgets value is not a map, nothing is compared, but the message below
				// is still sent with empty add and delete lists.
				if(oldWidgets instanceof MapTerm && newWidgets instanceof MapTerm) {
					
					// Copies are taken because removeAll changes the set it is called on. With old
					// {a,b} and new {b,c}, a is deleted and c is added, while b keeps its existing
					// element and receivers untouched.
					Set<String> oldWidSet= new HashSet<>(((MapTerm) oldWidgets).keySet());
					Set<String> newWidSet= new HashSet<>(((MapTerm) newWidgets).keySet());
					
					oldWidSet.removeAll(((MapTerm)newWidgets).keySet());
					// New widgets are built against the event's input resource and the
					// screenTemplates child named by the new screen id, both resolved in the next
					// state.
					newWidSet.removeAll(((MapTerm)oldWidgets).keySet());
					if(!oldWidSet.isEmpty())
						deleteOldWidgets(oldWidSet, delElements);
					if(!newWidSet.isEmpty())
						addNewWidgets(newWidSet, nextSystemState, event.getInputResource().getResourceIdentifier(), newWidgets, addElements, (nextSystemState.getResource("screenTemplates").getChildrenMap().get(nextScId)).getResourceIdentifier());
				}
				
				// The added and the deleted elements go into the message.
				sendElements.addMember("add", addElements);
				sendElements.addMember("delete", delElements);
				sendData.addMember("data", sendElements);
			
				// The message is sent even when both lists are empty.
				ws.send(sendData.toString(), sessionId);
			}
		}
	}
	
	/**
	 * Finds each new widget's resource under the screen's widgets child and picks a builder from
	 * the widget's type. Values that are not JSON objects, and unknown types, are skipped without
	 * error.
	 */
	private void addNewWidgets(Set<String> newWidSet,
			Resource screenResource, Expression newWidgets, ListTerm addElements,
			Resource screenTemplateResource) {
		Resource widgetsResource= screenResource.getChildrenMap().get("widgets");
		for(String newWid: newWidSet) {
			Expression value= ((MapTerm) newWidgets).get(newWid);
			if(value instanceof JsonTerm) {
				JsonTerm widget= (JsonTerm) value;
				Resource widgetResource= widgetsResource.getChildrenMap().get(newWid);
				Expression type= widget.get("type");
				
				// Type constants print with their quotes, so the cases compare against quoted
				// strings.
				switch(type.toString()) {
				case "\"label\"":
					addLabel(widget, newWid, addElements, widgetResource);
					break;
				case "\"button\"":
					addButton(widget, newWid, addElements, widgetResource);
					break;
				case "\"textInput\"":
					addTextInput(widget, newWid, addElements, widgetResource);
					break;
				case "\"table\"":
					// Tables also get the matching widget under the template's widgets, whose data
					// feeds the second table channel.
					addTable(widget, newWid, addElements, widgetResource, screenTemplateResource.getChildrenMap().get("widgets").getChildrenMap().get(newWid));
					break;
				}
			}
		}
	}
	
	/**
	 * Resolves both identifiers in the next system state, so the builders see resources as they
	 * are after the transition, then delegates.
	 */
	private void addNewWidgets(Set<String> newWidSet, SystemState nextSystemState, 
			ResourceIdentifier resourceIdentifier, Expression newWidgets, ListTerm addElements, ResourceIdentifier screenIdentifier) {
		Resource screenResource= nextSystemState.getResource(resourceIdentifier);
		Resource screenTemplateResource= nextSystemState.getResource(screenIdentifier);
		addNewWidgets(newWidSet, screenResource, newWidgets, addElements, screenTemplateResource);
	}

	/**
	 * Builds a button from the widget JSON. Clicks go to the model through a mouse sender, and
	 * visible and text changes come back through receivers bound to the widget's child resources.
	 * Both bindings are recorded in the registry.
	 */
	private void addButton(JsonTerm widget, String wid, ListTerm addElements,
			Resource widgetResource) {
		String text = widget.get("text").toString();
		HtmlElement button= new HtmlElement("button", wid, text);
		
		Set<String> keySet = widget.keySet();
		// Position is always absolute. Each of x, y, width and height that is present becomes a
		// pixel style, so x = 10 gives left: 10px, and absent keys set nothing.
		button.setStyle("position", "absolute");
		if (keySet.contains("x")) {
			button.setStyle("left", widget.get("x") + "px");
		}
		if (keySet.contains("y")) {
			button.setStyle("top", widget.get("y") + "px");
		}
		if (keySet.contains("width")) {
			button.setStyle("width", widget.get("width") + "px");
		}
		if (keySet.contains("height")) {
			button.setStyle("height", widget.get("height") + "px");
		}
		
		// Only the first output resource of the mouse channel is used as the event target.
		ResourcePath resPath= mouseEventChannel.getOutputResources().iterator().next();
		button.setRestEventListener(new HtmlElementMouseSender(simulator, mouseEventChannel, resPath, widgetResource));
		
		HtmlElementVisibilityReceiver nativeVisibilityReceiver= new HtmlElementVisibilityReceiver(button, ws, sessionId);
		simulator.addNativeReceiver(nativeVisibilityReceiver, setVisibleChannel, 
				(widgetResource).getChildrenMap().get("visible"));
		
		// Each per-channel map is created lazily on first use. Putting the same widget id again
		// overwrites the earlier resource.
		Map<String, Resource> resources= channelAndResourcesForReceiving.get(setVisibleChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setVisibleChannel, resources);
		}
		resources.put(wid, widgetResource);
		
		HtmlElementTextReceiver nativeTextReceiver= new HtmlElementTextReceiver(button, ws, sessionId);
		simulator.addNativeReceiver(nativeTextReceiver, setTextChannel, 
				widgetResource.getChildrenMap().get("text"));
		
		resources= channelAndResourcesForReceiving.get(setTextChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setTextChannel, resources);
		}
		resources.put(wid, widgetResource);
		// Recording the element lets later screen changes and deletions find it by id.
		elements.put(wid, button);
		// The element's map form is what the page receives in the add list.
		addElements.append(button.toMap());
	}

	/**
	 * Builds a label the same way as a button but with no event sender; the visibility receiver is
	 * bound to the widget resource itself.
	 */
	private void addLabel(JsonTerm widget, String wid, ListTerm addElements,
			Resource widgetResource) {
		String text = widget.get("text").toString();
		HtmlElement label= new HtmlElement("label", wid, text);
		Set<String> keySet = widget.keySet();
		label.setStyle("position", "absolute");
		if (keySet.contains("x")) {
			label.setStyle("left", widget.get("x") + "px");
		}
		if (keySet.contains("y")) {
			label.setStyle("top", widget.get("y") + "px");
		}
		if (keySet.contains("width")) {
			label.setStyle("width", widget.get("width") + "px");
		}
		if (keySet.contains("height")) {
			label.setStyle("height", widget.get("height") + "px");
		}
		HtmlElementVisibilityReceiver nativeVisibilityReceiver= new HtmlElementVisibilityReceiver(label, ws, sessionId);
		simulator.addNativeReceiver(nativeVisibilityReceiver, setVisibleChannel, widgetResource);
		Map<String, Resource> resources= channelAndResourcesForReceiving.get(setVisibleChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setVisibleChannel, resources);
		}
		resources.put(wid, widgetResource);
		HtmlElementTextReceiver nativeTextReceiver= new HtmlElementTextReceiver(label, ws, sessionId);
		simulator.addNativeReceiver(nativeTextReceiver, setTextChannel, 
				widgetResource.getChildrenMap().get("text"));
		resources= channelAndResourcesForReceiving.get(setTextChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setTextChannel, resources);
		}
		resources.put(wid, widgetResource);
		
		elements.put(wid, label);
		addElements.append(label.toMap());
	}
	
	/**
	 * Builds a text input whose edits reach the model through a text sender; both receivers here
	 * are bound to the widget resource itself.
	 */
	private void addTextInput(JsonTerm widget, String wid, ListTerm addElements,
			Resource widgetResource) {
		String text = widget.get("text").toString();
		HtmlElement textInput= new HtmlElement("textInput", wid, text);
		Set<String> keySet = widget.keySet();
		textInput.setStyle("position", "absolute");
		if (keySet.contains("x")) {
			textInput.setStyle("left", widget.get("x") + "px");
		}
		if (keySet.contains("y")) {
			textInput.setStyle("top", widget.get("y") + "px");
		}
		if (keySet.contains("width")) {
			textInput.setStyle("width", widget.get("width") + "px");
		}
		if (keySet.contains("height")) {
			textInput.setStyle("height", widget.get("height") + "px");
		}
		
		// As with buttons, only the first output resource of the text event channel is used.
		ResourcePath resPath= textEventChannel.getOutputResources().iterator().next();
		textInput.setRestEventListener(new HtmlElementTextSender(simulator, textEventChannel, resPath, widgetResource));
		
		HtmlElementVisibilityReceiver nativeVisibilityReceiver= new HtmlElementVisibilityReceiver(textInput, ws, sessionId);
		simulator.addNativeReceiver(nativeVisibilityReceiver, setVisibleChannel, 
				widgetResource);
		
		Map<String, Resource> resources= channelAndResourcesForReceiving.get(setVisibleChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setVisibleChannel, resources);
		}
		resources.put(wid, widgetResource);
		
		HtmlElementTextReceiver nativeTextReceiver= new HtmlElementTextReceiver(textInput, ws, sessionId);
		simulator.addNativeReceiver(nativeTextReceiver, setTextChannel, 
				widgetResource);
		resources= channelAndResourcesForReceiving.get(setTextChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setTextChannel, resources);
		}
		resources.put(wid, widgetResource);
		elements.put(wid, textInput);
		addElements.append(textInput.toMap());
	}
		
	/**
	 * Builds a table element whose columns and rows come from the widget's columns, data and
	 * primaryKeyName. Besides the visible and text receivers, one table receiver listens both on
	 * the live widget's data and on the template widget's data.
	 */
	private void addTable(JsonTerm widget, String wid, ListTerm addElements,
			Resource widgetResource, Resource templateWidgetResource) {

		String text = (widget.get("text")).toString();

		HtmlElement table= new HtmlElement("table", wid, text);
		Set<String> keySet = widget.keySet();
		table.setStyle("position", "absolute");
		if (keySet.contains("x")) {
			table.setStyle("left", widget.get("x") + "px");
		}
		if (keySet.contains("y")) {
			table.setStyle("top", widget.get("y") + "px");
		}
		if (keySet.contains("width")) {
			table.setStyle("width", widget.get("width") + "px");
		}
		if (keySet.contains("height")) {
			table.setStyle("height", widget.get("height") + "px");
		}
		
		// These casts require data to be a map, columns a list and the other entries constants;
		// otherwise a ClassCastException is thrown.
		MapTerm data= (MapTerm) widget.get("data");
		ListTerm columnsList= (ListTerm) widget.get("columns");
		Constant rowNumExp= (Constant) widget.get("rowNum");
		Constant rowHeightExp= (Constant) widget.get("rowHeight");
		Constant primaryKeyNameExp= (Constant) widget.get("primaryKeyName");
		
		// An empty primaryKeyName hides the key column, and any other value becomes the first
		// column header.
		boolean primaryKeyVisible= !primaryKeyNameExp.getValue().equals("");
		
		// With columns [name, age] and primaryKeyName "id", colNum is 3 and the headers become
		// [id, name, age].
		int colNum= columnsList.size()+ (primaryKeyVisible ? 1 : 0);
		String[] columns= new String[colNum];
		// There is one row per data key, in the map's key-set iteration order.
		String [][] tableDatas= new String[data.keySet().size()][colNum];
		
		if(primaryKeyVisible) {
			columns[0]= (String) primaryKeyNameExp.getValue();
			for(int i=1; i<colNum; i++) {
				columns[i]= (String) ((Constant)columnsList.get(i-1)).getValue();
			}
		}
		else {
			for(int i=0; i<colNum; i++) {
				columns[i]= (String) ((Constant)columnsList.get(i)).getValue();
			}
		}
		int dataCount=0;
		for(String dataKey: data.keySet()) {
			JsonTerm rowData= (JsonTerm) data.get(dataKey); 
			if(primaryKeyVisible) {
				// In that example each row starts with its data key, followed by the row's name
				// and age values.
				tableDatas[dataCount][0]= dataKey;
				for(int j=1; j<columns.length; j++) {
					
					// A column missing from a row shows the text "error" instead of failing. Each
					// present cell must be a Constant holding a String.
					Constant cellValue= (Constant) rowData.get(columns[j]);
					
					if(cellValue==null)
						tableDatas[dataCount][j]= "error";
					else
						tableDatas[dataCount][j]= (String) cellValue.getValue();
				}
			}
			else {
				for (int j=0; j<columns.length; j++) {
					Constant cellValue= (Constant)rowData.get(columns[j]);
					if(cellValue==null)
						tableDatas[dataCount][j]= "error";
					else
						tableDatas[dataCount][j]= (String) cellValue.getValue();
				}
			}
			dataCount++;
		}
		
		JsonTerm tableDataJson= new JsonTerm();
		ListTerm columnsJson= new ListTerm();
		for(String col : columns) {
			// Each header and each cell is wrapped in quotes so it becomes a string constant in
			// the JSON.
			columnsJson.addChild(new Constant("\""+col+"\""));
		}
		tableDataJson.addMember("columns", columnsJson);
		ListTerm tableRows= new ListTerm();
		for(String[] row : tableDatas) {
			ListTerm rowList= new ListTerm();
			for(String cell: row) {
				rowList.addChild(new Constant("\""+cell+"\""));
			}
			tableRows.addChild(rowList);
		}
		tableDataJson.addMember("rows", tableRows);
		table.setData(tableDataJson);
		
		ResourcePath resPath= mouseEventChannel.getOutputResources().iterator().next();
		table.setRestEventListener(new HtmlElementMouseSender(simulator, mouseEventChannel, resPath, widgetResource));
		
		HtmlElementVisibilityReceiver nativeVisibilityReceiver = new HtmlElementVisibilityReceiver(table, ws,
				sessionId);
		simulator.addNativeReceiver(nativeVisibilityReceiver, setVisibleChannel, widgetResource.getChildrenMap().get("visible"));

		Map<String, Resource> resources= channelAndResourcesForReceiving.get(setVisibleChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setVisibleChannel, resources);
		}
		resources.put(wid, widgetResource);

		HtmlElementTextReceiver nativeTextReceiver = new HtmlElementTextReceiver(table, ws,
				sessionId);
		simulator.addNativeReceiver(nativeTextReceiver, setTextChannel, widgetResource.getChildrenMap().get("text"));

		resources= channelAndResourcesForReceiving.get(setTextChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setTextChannel, resources);
		}
		resources.put(wid, widgetResource);
		
		// A single table receiver is registered on two channels. Only the first channel is
		// recorded in the registry, keyed by widget id.
		HtmlElementTableReceiver nativeTableReceiver= new HtmlElementTableReceiver(table, ws, sessionId);
		simulator.addNativeReceiver(nativeTableReceiver, setTableChannel, widgetResource.getChildrenMap().get("data"));
		simulator.addNativeReceiver(nativeTableReceiver, setTableChannel2, templateWidgetResource.getChildrenMap().get("data"));
		resources= channelAndResourcesForReceiving.get(setTableChannel);
		if(resources==null) {
			resources= new HashMap<>();
			channelAndResourcesForReceiving.put(setTableChannel, resources);
		}
		resources.put(wid, widgetResource);
		
		elements.put(wid, table);
		addElements.append(table.toMap());
	}
	
	/**
	 * Drops each deleted widget from elements and queues its quoted id for the page. It then
	 * removes the widget's entry from every channel map and unregisters the receiver for the
	 * widget resource found there.
	 */
	private void deleteOldWidgets(Set<String> oldWidSet, ListTerm delElements) {
		
		for(String oldWid: oldWidSet) {
			elements.remove(oldWid);
			delElements.append(new Constant("\""+oldWid+"\""));
		}
		
		for(DataTransferChannel channel: channelAndResourcesForReceiving.keySet()) {
			Map<String, Resource> widToResource= channelAndResourcesForReceiving.get(channel);
			for(String oldWid: oldWidSet) {
				Resource resource= widToResource.remove(oldWid);
				// A widget never registered on this channel has no entry, so nothing is removed
				// for it.
				if(resource!=null) {
					simulator.removeNativeReceiver(channel, resource);
				}
			}
		}
	}

}
