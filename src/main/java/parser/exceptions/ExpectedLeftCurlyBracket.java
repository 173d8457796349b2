/*
 * Checked parse error thrown when init, or a channel's header, is not followed by {.
 */
package parser.exceptions;

public class ExpectedLeftCurlyBracket extends Exception {
	public ExpectedLeftCurlyBracket(int line) {
		super("line " + line);
	}
}
