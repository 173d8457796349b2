/*
 * Checked parse error thrown when a channel member does not start with in, out or ref.
 */
package parser.exceptions;

public class ExpectedInOrOutOrRefOrSubKeyword extends Exception {
	public ExpectedInOrOutOrRefOrSubKeyword(int line) {
		super("line " + line);
	}
}
