/*
 * An annotation printed as @name, or @name(value) when a value is given.
 */
package code.ast;

public class Annotation extends ASTNode {
	private String name;
	private String value;

	public Annotation(String name) {
		this(name, null);
	}

	public Annotation(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return "@" + name + (value == null ? "" : "(" + value + ")");
	}
}
