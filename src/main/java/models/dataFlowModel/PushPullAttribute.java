/*
 * Holds an ordered list of push/pull options, and the first one counts as the selected option.
 */
package models.dataFlowModel;

import java.util.List;

public class PushPullAttribute {
	protected List<PushPullValue> options;

	public PushPullAttribute(List<PushPullValue> options) {
		this.options = options;
	}

	public PushPullValue getSelectedOption() {
		// An empty options list makes this throw IndexOutOfBoundsException.
		return options.get(0);
	}

	public String toString() {
		return options.toString();
	}
}
