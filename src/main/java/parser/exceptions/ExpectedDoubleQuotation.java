/*
 * Checked parse error thrown when a string literal token is too short or lacks its closing quote.
 */
package parser.exceptions;

public class ExpectedDoubleQuotation extends Exception {
	public ExpectedDoubleQuotation(int line) {
		super("line " + line);
	}
}
