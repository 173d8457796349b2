/*
 * Holds one level of the shape of a resource tree: a link to its parent, its own step name, and
 * the state type and initial value set for that level. toString builds the dotted name from the
 * root down, and prints {} for a level with no name.
 */
package models.dataConstraintModel;

import models.algebra.Expression;
import models.algebra.Type;

// The shape of resource paths, with their parameters erased.
public class ResourceHierarchy {
	protected ResourceHierarchy parent;
	protected String name;
	protected Type resourceStateType;
	protected Expression initialValue;

	public ResourceHierarchy(ResourceHierarchy parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public ResourceHierarchy getParent() {
		return parent;
	}

	public Type getResourceStateType() {
		return resourceStateType;
	}

	public void setResourceStateType(Type resourceStateType) {
		this.resourceStateType = resourceStateType;
	}

	public Expression getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(Expression initialValue) {
		this.initialValue = initialValue;
	}

	public String toString() {
		// A null name marks a parameter level. For example, a level with parent accounts and no
		// name prints as accounts.{}.
		String step = (name == null) ? "{}" : name;
		return (parent == null) ? step : parent + "." + step;
	}
}
