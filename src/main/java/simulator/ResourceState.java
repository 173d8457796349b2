/*
 * Holds one resource's value. There is no setter here, so a different value needs a new state
 * object.
 */
package simulator;

import models.algebra.Expression;

public class ResourceState {
	protected Expression value;

	public ResourceState(Expression value) {
		this.value = value;
	}

	public Expression getValue() {
		return value;
	}
}
