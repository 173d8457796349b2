/*
 * Describes one page element: its type, id, text, styles, optional data and the listener for
 * events the page reports about it. toMap turns it into a JSON term for the page, and toMessage
 * wraps message data in a method-and-data envelope aimed at this element.
 */
package simulator.interfaces.html;

import java.util.LinkedHashMap;
import java.util.Map;

import models.algebra.Constant;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.JsonTerm;

// An element of the page; its text is kept in its printed form.
public class HtmlElement {
	private String type;
	private String id;
	private String text;
	/**
	 * LinkedHashMap keeps styles in the order they were set, so the style members come out in that
	 * order.
	 */
	private Map<String, String> styles = new LinkedHashMap<>();
	/**
	 * Optional; toMap leaves out the data member while this is null.
	 */
	private JsonTerm data;
	/**
	 * HtmlServer calls this for page events whose id matches this element.
	 */
	private IRestEventListener restEventListener;

	public HtmlElement(String type, String id, String text) {
		this.type = type;
		this.id = id;
		this.text = text;
	}

	public void setStyle(String key, String value) {
		styles.put(key, value);
	}

	public JsonTerm getData() {
		return data;
	}

	public void setData(JsonTerm data) {
		this.data = data;
	}

	public IRestEventListener getRestEventListener() {
		return restEventListener;
	}

	public void setRestEventListener(IRestEventListener restEventListener) {
		this.restEventListener = restEventListener;
	}

	public JsonTerm toMap() {
		JsonTerm map = new JsonTerm();
		map.addMember("type", new Constant(type, DataConstraintModel.typeString));
		map.addMember("id", new Constant(id, DataConstraintModel.typeString));
		map.addMember("text", new Constant(text));
		JsonTerm style = new JsonTerm();
		// Every style value goes out as a string constant.
		for (String key : styles.keySet()) style.addMember(key, new Constant(styles.get(key), DataConstraintModel.typeString));
		map.addMember("style", style);
		if (data != null) map.addMember("data", data);
		return map;
	}

	// A message to the page about this element.
	String toMessage(String method, JsonTerm messageData) {
		// This adds the id into the caller's messageData object itself rather than a copy. For
		// example, setText with {"text": "hi"} gives a JSON object whose method is setText and
		// whose data holds text and this id.
		messageData.addMember("id", new Constant(id, DataConstraintModel.typeString));
		JsonTerm message = new JsonTerm();
		message.addMember("method", new Constant(method, DataConstraintModel.typeString));
		message.addMember("data", messageData);
		return message.toString();
	}
}
