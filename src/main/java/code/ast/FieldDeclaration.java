/*
 * Prints a field as "private", the declaration text, an optional " = initializer" and ";", e.g.
 * private int count = 0;.
 */
package code.ast;

import models.algebra.Type;

public class FieldDeclaration extends VariableDeclaration {
	private String initializer;

	public FieldDeclaration(Type type, String name, String initializer) {
		super(type, name);
		this.initializer = initializer;
	}

	public String toString() {
		return "private " + super.toString() + (initializer == null ? "" : " = " + initializer) + ";";
	}
}
