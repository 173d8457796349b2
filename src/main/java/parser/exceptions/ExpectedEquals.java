/*
 * Checked parse error thrown when a member's closing ) is not followed by ==.
 */
package parser.exceptions;

public class ExpectedEquals extends Exception {
	public ExpectedEquals(int line) {
		super("line " + line);
	}
}
