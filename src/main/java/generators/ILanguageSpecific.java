/*
 * Language-specific code fragments: the assignment operator, a constructor call, a statement end,
 * and the opening and closing of a loop over a collection.
 */
package generators;

import java.util.List;

public interface ILanguageSpecific {

	public String getAssignment();

	public String getConstructorInvocation(String typeName, List<String> parameters);

	public String getStatementDelimiter();

	public String getForStatementForCollection(String varName, String varType, String collection);

	public String getEndForStatement(String varName);
}
