/*
 * Wraps a single selector expression, which is fixed at construction and exposed read-only.
 */
package models.dataConstraintModel;

import models.algebra.Expression;

public class Selector {
	protected Expression expression;

	public Selector(Expression expression) {
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}
}
