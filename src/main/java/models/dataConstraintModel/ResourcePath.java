/*
 * A resource path built as a chain of steps from the root. Each step is either named or holds a
 * parameter expression. Both the list of parameters and the dotted text form are computed by
 * recursing to the root first, so they come out in root-to-leaf order.
 */
package models.dataConstraintModel;

import java.util.ArrayList;
import java.util.List;

import models.algebra.Constant;
import models.algebra.Expression;

public class ResourcePath {
	protected ResourcePath parent;
	protected String name;		// null for a parameterized step
	protected Expression param;

	public ResourcePath(String name) {
		this(null, name);
	}

	public ResourcePath(ResourcePath parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	/**
	 * Leaves name null, which is how the parser and simulator tell a parameter step from a named
	 * one.
	 */
	public ResourcePath(ResourcePath parent, Expression param) {
		this.parent = parent;
		this.param = param;
	}

	public ResourcePath getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public Expression getParam() {
		return param;
	}

	public List<Expression> getPathParams() {
		// Recurses to the root first, so the parameters come out in root-to-leaf order. Each call
		// builds a new list, and named steps add nothing to it.
		List<Expression> params = (parent == null) ? new ArrayList<>() : parent.getPathParams();
		if (param != null) params.add(param);
		return params;
	}

	public String toString() {
		// A named step prints its name and a constant parameter prints bare; any other parameter
		// is wrapped in braces. For example, root a with named child b prints a.b.
		String step = (name != null) ? name : (param instanceof Constant) ? param.toString() : "{" + param + "}";
		return (parent == null) ? step : parent + "." + step;
	}
}
