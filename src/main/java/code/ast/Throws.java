/*
 * AST node holding the exception names of a throws clause in a set, so a name added twice is kept
 * once.
 */
package code.ast;

import java.util.HashSet;
import java.util.Set;

public class Throws extends ASTNode {

	private Set<String> exceptions;
	
	public Throws() {
		exceptions = new HashSet<String>();
	}
	public void addException(String ex) {
		exceptions.add(ex);
	}
	public Set<String> getExceptions() {
		return exceptions;
	}
	
	/**
	 * With no exceptions this yields just "throws "; names follow HashSet iteration order.
	 */
	public String toString() {
		String code = "throws ";
		String delim = "";
		for (String ex : exceptions) {
			code += delim + ex;
			delim = ", ";
		}
		return code;
	}
}
