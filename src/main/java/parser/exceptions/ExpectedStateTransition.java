/*
 * Checked parse error thrown when a member's path is not followed by (.
 */
package parser.exceptions;

public class ExpectedStateTransition extends Exception {
	public ExpectedStateTransition(int line) {
		super("line " + line);
	}
}
