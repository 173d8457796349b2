/*
 * Checked parse error thrown when a top-level token, after an optional native, is neither init nor
 * channel.
 */
package parser.exceptions;

public class ExpectedChannel extends Exception {
	public ExpectedChannel(int line) {
		super("line " + line);
	}
}
