/*
 * Checked parse error thrown when the token after channel is not a valid name.
 */
package parser.exceptions;

public class ExpectedChannelName extends Exception {
	public ExpectedChannelName(int line) {
		super("line " + line);
	}
}
