/*
 * Java forms of those fragments; getForStatementForCollection("x", "int", "xs") gives "for (int x:
 * xs) {", closed by "}".
 */
package generators;

import java.util.List;

public class JavaSpecific implements ILanguageSpecific {

	public String getAssignment() {
		return " = ";
	}

	public String getConstructorInvocation(String typeName, List<String> parameters) {
		// Null parameters give an empty argument list, as in "new T()".
		return "new " + typeName + "(" + (parameters == null ? "" : String.join(", ", parameters)) + ")";
	}

	public String getStatementDelimiter() {
		return ";";
	}

	public String getForStatementForCollection(String varName, String varType, String collection) {
		return "for (" + varType + " " + varName + ": " + collection + ") {";
	}

	public String getEndForStatement(String varName) {
		return "}";
	}

	// A Java expression giving the value's text, by the value's implementation type.
	public String getValueToStringExp(String typeName, String value) {
		// int, boolean and String are matched by name; any other name, such as "List<Integer>",
		// falls back to value.toString().
		switch (typeName) {
		case "int": return "Integer.toString(" + value + ")";
		case "boolean": return "Boolean.toString(" + value + ")";
		case "String": return value;
		}
		return value + ".toString()";
	}
}
