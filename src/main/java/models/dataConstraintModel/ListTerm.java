/*
 * An ordered list term. Its elements are the term's own children, which are appended in order,
 * read by index and printed as a bracketed, comma-separated list.
 */
package models.dataConstraintModel;

import models.algebra.Expression;
import models.algebra.Symbol;
import models.algebra.Term;

public class ListTerm extends Term {

	public ListTerm() {
		super(new Symbol("list", 0));
	}

	public void append(Expression e) {
		children.add(e);
	}

	public int size() {
		return children.size();
	}

	public Expression get(int i) {
		return children.get(i);
	}

	public String toString() {
		String s = "[";
		// An empty list prints as [], and no comma goes before the first element.
		for (int i = 0; i < children.size(); i++) s += (i > 0 ? ", " : "") + children.get(i);
		return s + "]";
	}
}
