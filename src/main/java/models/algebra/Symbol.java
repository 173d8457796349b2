/*
 * A function or constant symbol with a name and arity. It has no equals override, so == compares
 * identity, which the shared true_ and false_ rely on.
 */
package models.algebra;

public class Symbol {
	protected String name;
	protected int arity;

	public Symbol(String name, int arity) {
		this.name = name;
		this.arity = arity;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
