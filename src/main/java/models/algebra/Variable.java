/*
 * A named variable with an optional type.
 */
package models.algebra;

public class Variable extends Expression {
	protected String name;
	protected Type type;

	public Variable(String name) {
		this(name, null);
	}

	public Variable(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Equality and hash use the name only, so same-named variables of different types are equal
	 * and share one map key.
	 */
	public boolean equals(Object obj) {
		return obj instanceof Variable && ((Variable) obj).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
