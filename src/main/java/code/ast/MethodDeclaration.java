/*
 * Builds a public method's text. Annotations come on lines above it. The return type is printed by
 * interface name, or as void when null. Parameters are comma-separated, a throws clause is added
 * when needed, and the body is collected line by line.
 */
package code.ast;

import java.util.List;

import models.algebra.Type;

public class MethodDeclaration extends ASTNode {
	private String name;
	private Type returnType;
	private List<VariableDeclaration> parameters;
	private Throws thrws;
	private String body = "";

	public MethodDeclaration(String name, Type returnType, VariableDeclaration... parameters) {
		this.name = name;
		this.returnType = returnType;
		// List.of fixes the parameter list at construction.
		this.parameters = List.of(parameters);
	}

	public void addThrow(String exception) {
		// The clause is created on the first exception, so a method without any prints no throws.
		if (thrws == null) thrws = new Throws();
		thrws.addException(exception);
	}

	public Throws getThrows() {
		return thrws;
	}

	public void addStatement(String statement) {
		body += statement + "\n";
	}

	public String toString() {
		String params = "";
		for (VariableDeclaration p : parameters) params += (params.isEmpty() ? "" : ", ") + p;
		// The body is indented through CodeUtil.insertTab; an empty body prints as "{\n}".
		return annotationsToString("\n") + "public " + (returnType == null ? "void" : returnType.getInterfaceTypeName()) + " " + name
				+ "(" + params + ")" + (thrws == null ? "" : " " + thrws) + " {\n" + (body.isEmpty() ? "" : CodeUtil.insertTab(body)) + "}";
	}
}
