/*
 * Checked parse error thrown when a resource path step is neither a name nor a closed
 * {expression}.
 */
package parser.exceptions;

public class WrongPathExpression extends Exception {
	public WrongPathExpression(int line) {
		super("line " + line);
	}
}
