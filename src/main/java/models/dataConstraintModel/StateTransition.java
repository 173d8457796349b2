/*
 * Holds the three expressions of one channel member's transition: the current-state pattern, the
 * message pattern and the next-state expression. The parser sets all three. The simulator unifies
 * the first two against actual values and evaluates the third under the resulting binding to get
 * the new state.
 */
package models.dataConstraintModel;

import models.algebra.Expression;

public class StateTransition {
	protected Expression curStateExpression;
	protected Expression messageExpression;
	protected Expression nextStateExpression;

	public Expression getCurStateExpression() {
		return curStateExpression;
	}

	public void setCurStateExpression(Expression curStateExpression) {
		this.curStateExpression = curStateExpression;
	}

	public Expression getMessageExpression() {
		return messageExpression;
	}

	public void setMessageExpression(Expression messageExpression) {
		this.messageExpression = messageExpression;
	}

	public Expression getNextStateExpression() {
		return nextStateExpression;
	}

	public void setNextStateExpression(Expression nextStateExpression) {
		this.nextStateExpression = nextStateExpression;
	}
}
