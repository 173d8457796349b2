/*
 * Checked parse error thrown when nothing usable follows a member's ==.
 */
package parser.exceptions;

public class ExpectedRHSExpression extends Exception {
	public ExpectedRHSExpression(int line) {
		super("line " + line);
	}
}
