/*
 * Builds a public class's text: fields first, one per line, then methods, each set off by blank
 * lines, all indented one level.
 */
package code.ast;

import java.util.ArrayList;
import java.util.List;

public class TypeDeclaration extends ASTNode {
	private String name;
	private List<FieldDeclaration> fields = new ArrayList<>();
	private List<MethodDeclaration> methods = new ArrayList<>();

	public TypeDeclaration(String name) {
		this.name = name;
	}

	public void addField(FieldDeclaration field) {
		fields.add(field);
	}

	/**
	 * Returns the live list, so callers' additions show up in the printed class.
	 */
	public List<FieldDeclaration> getFields() {
		return fields;
	}

	public void addMethod(MethodDeclaration method) {
		methods.add(method);
	}

	public String toString() {
		String members = "";
		for (FieldDeclaration f : fields) members += f + "\n";
		for (MethodDeclaration m : methods) members += "\n" + m + "\n";
		return annotationsToString("\n") + "public class " + name + " {\n" + CodeUtil.insertTab(members) + "}";
	}
}
