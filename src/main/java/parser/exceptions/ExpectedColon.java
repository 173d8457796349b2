/*
 * Checked parse error thrown when a key in a JSON object literal is not followed by a colon.
 */
package parser.exceptions;

public class ExpectedColon extends Exception {
	public ExpectedColon(int line) {
		super("line " + line);
	}
}
