/*
 * Prints one Java import statement for the name given.
 */
package code.ast;

public class ImportDeclaration extends ASTNode {
	private String name;

	public ImportDeclaration(String name) {
		this.name = name;
	}

	public String toString() {
		return "import " + name + ";";
	}
}
