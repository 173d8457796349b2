/*
 * One generated source file: each import on its own line, a blank line, then its single type
 * declaration and a newline.
 */
package code.ast;

import java.util.ArrayList;
import java.util.List;

public class CompilationUnit extends ASTNode {
	private List<ImportDeclaration> imports = new ArrayList<>();
	private TypeDeclaration type;

	public CompilationUnit(TypeDeclaration type) {
		this.type = type;
	}

	public void addImport(ImportDeclaration imp) {
		imports.add(imp);
	}

	public String toString() {
		String code = "";
		for (ImportDeclaration i : imports) code += i + "\n";
		return code + "\n" + type + "\n";
	}
}
