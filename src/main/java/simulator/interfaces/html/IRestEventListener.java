/*
 * Callback taking an element id and that event's JSON data.
 */
package simulator.interfaces.html;

import models.dataConstraintModel.JsonTerm;

public interface IRestEventListener {
	void onEvent(String id, JsonTerm data);
}
