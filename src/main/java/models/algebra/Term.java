/*
 * A symbol applied to an ordered list of child expressions. Equality and hashing use the symbol's
 * name and the children. clone copies deeply, and contains searches the whole subtree.
 */
package models.algebra;

import java.util.ArrayList;
import java.util.List;

public class Term extends Expression {
	protected Symbol symbol;
	protected List<Expression> children = new ArrayList<>();

	public Term(Symbol symbol) {
		this.symbol = symbol;
	}

	public Symbol getSymbol() {
		return symbol;
	}

	public void addChild(Expression child) {
		children.add(child);
	}

	public Expression getChild(int i) {
		return children.get(i);
	}

	public void setChild(int i, Expression child) {
		children.set(i, child);
	}

	public List<Expression> getChildren() {
		return children;
	}

	public boolean contains(Expression exp) {
		if (equals(exp)) return true;
		for (Expression child : children) {
			if (child.contains(exp)) return true;
		}
		return false;
	}

	public Term clone() {
		Term t = (Term) super.clone();
		t.children = new ArrayList<>();
		// Children are cloned too, so editing the copy's children leaves the original untouched.
		for (Expression child : children) t.children.add(child.clone());
		return t;
	}

	public boolean equals(Object obj) {
		// Exact class match, so a Constant never equals a plain Term with the same name. Arity is
		// not compared.
		if (obj == null || obj.getClass() != getClass()) return false;
		Term t = (Term) obj;
		return t.symbol.getName().equals(symbol.getName()) && t.children.equals(children);
	}

	public int hashCode() {
		return symbol.getName().hashCode() + children.hashCode();
	}

	public String toString() {
		// Binary symbols starting with a non-letter print infix, so + over x and 1 gives "(x +
		// 1)"; others print as f(x, y).
		if (children.size() == 2 && !Character.isLetterOrDigit(symbol.getName().charAt(0))) {
			return "(" + children.get(0) + " " + symbol + " " + children.get(1) + ")";
		}
		String s = symbol + "(";
		String delim = "";
		for (Expression child : children) {
			s += delim + child;
			delim = ", ";
		}
		return s + ")";
	}
}
