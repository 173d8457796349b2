/*
 * Base of expressions: clone is Object's shallow copy, and contains means equality unless a
 * subclass also searches subterms.
 */
package models.algebra;

public abstract class Expression implements Cloneable {

	public Expression clone() {
		try {
			return (Expression) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public boolean contains(Expression exp) {
		return equals(exp);
	}
}
