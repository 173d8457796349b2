/*
 * Checked parse error thrown when a parenthesis, argument list, list literal or selector list is
 * not closed.
 */
package parser.exceptions;

public class ExpectedRightBracket extends Exception {
	public ExpectedRightBracket(int line) {
		super("line " + line);
	}
}
