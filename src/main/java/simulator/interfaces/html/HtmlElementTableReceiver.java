/*
 * Rebuilds the whole table on each model event. The message's first argument holds a map of rows,
 * and each row is a map from column name to cell. Rows are laid out in the order of the element's
 * columns data and sent as one setTable message to this receiver's session.
 */
package simulator.interfaces.html;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Term;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;
import models.dataConstraintModel.ListTerm;
import models.dataConstraintModel.MapTerm;

import simulator.Event;
import simulator.SystemState;
import simulator.interfaces.INativeReceiver;

// Sends the table's rows anew, in the element's columns; a first column that no row holds shows the key.
public class HtmlElementTableReceiver implements INativeReceiver {
	protected HtmlElement element;
	protected IWebSocketMessageSender ws;
	protected String sessionId;

	public HtmlElementTableReceiver(HtmlElement element, IWebSocketMessageSender ws, String sessionId) {
		this.element = element;
		this.ws = ws;
		this.sessionId = sessionId;
	}

	@Override
	public void onReceiveFromModel(Event event, SystemState nextSystemState) {
		// Expects the first argument to be a MapTerm whose values are MapTerms as well.
		MapTerm tableData = (MapTerm) ((Term) event.getMessage()).getChild(0);
		// The columns come from the element's data, each as a string constant.
		ListTerm columns = (ListTerm) element.getData().get("columns");
		ListTerm rows = new ListTerm();
		// Rows follow the map's key order.
		for (String key : tableData.keySet()) {
			MapTerm rowData = (MapTerm) tableData.get(key);
			ListTerm row = new ListTerm();
			for (int j = 0; j < columns.size(); j++) {
				Expression cell = rowData.get((String) ((Constant) columns.get(j)).getValue());
				// Example: with columns id, name, the key "3" and the row {name: "item 3"}, the
				// missing id at index 0 shows "3", and a missing later column shows "error".
				row.append(cell != null ? cell : new Constant(j == 0 ? key : "error", DataConstraintModel.typeString));
			}
			rows.append(row);
		}
		JsonTerm data = new JsonTerm();
		// The columns go back with the rows so the page gets both.
		data.addMember("columns", columns);
		data.addMember("rows", rows);
		ws.send(element.toMessage("setTable", data), sessionId);
	}
}
