/*
 * A constant term whose zero-arity symbol name is its printed form. Its type is either given at
 * construction or guessed from that name. getValue turns the name back into a Java value: a
 * String, Integer or Boolean, or else the name itself.
 */
package models.algebra;

import models.dataConstraintModel.DataConstraintModel;

public class Constant extends Term {
	protected Type type;

	public Constant(String value) {
		this(new Symbol(value, 0), null);
	}

	// A String-typed value is raw text; it is kept in its printed (quoted) form.
	public Constant(String value, Type type) {
		// Value a"b with typeString becomes the symbol name "a\"b", with the escapes quote adds.
		this(new Symbol(type == DataConstraintModel.typeString ? quote(value) : value, 0), type);
	}

	public Constant(Symbol symbol, Type type) {
		super(symbol);
		this.type = type;
	}

	public Type getType() {
		if (type != null) return type;
		String name = symbol.getName();
		// The guess follows the name: "42" gives typeInt and a quoted name gives typeString; true
		// and false are matched by the shared symbol objects, not by name.
		if (name.startsWith("\"")) return DataConstraintModel.typeString;
		if (name.matches("-?\\d+")) return DataConstraintModel.typeInt;
		if (symbol == DataConstraintModel.true_ || symbol == DataConstraintModel.false_) return DataConstraintModel.typeBoolean;
		return null;
	}

	public Object getValue() {
		String name = symbol.getName();
		// The length check stops a lone quote from counting as a string. The name "a\nb", quoted,
		// yields a, a newline and b.
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) return unquote(name);
		// Integer.valueOf throws when the digits exceed the int range.
		if (name.matches("-?\\d+")) return Integer.valueOf(name);
		if (symbol == DataConstraintModel.true_) return true;
		if (symbol == DataConstraintModel.false_) return false;
		return name;
	}

	public String toString() {
		return symbol.getName();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + "\"";
	}

	private static String unquote(String name) {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i < name.length() - 1; i++) {
			char c = name.charAt(i);
			// A backslash that is the last character inside the quotes is kept as is. Escapes
			// other than n, r, t and u, such as \\ and \", yield the character after the
			// backslash.
			if (c == '\\' && i + 1 < name.length() - 1) {
				c = name.charAt(++i);
				switch (c) {
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u': c = (char) Integer.parseInt(name.substring(i + 1, i + 5), 16); i += 4; break;
				}
			}
			s.append(c);
		}
		return s.toString();
	}
}
