/*
 * A typed name, printed as space-separated annotations, the type's interface name and the name.
 * The type must be non-null when printed.
 */
package code.ast;

import models.algebra.Type;

public class VariableDeclaration extends ASTNode {
	protected Type type;
	protected String name;

	public VariableDeclaration(Type type, String name) {
		this.type = type;
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public String toString() {
		return annotationsToString(" ") + type.getInterfaceTypeName() + " " + name;
	}
}
