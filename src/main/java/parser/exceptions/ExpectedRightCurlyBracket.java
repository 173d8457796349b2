/*
 * Checked parse error thrown when the input ends inside an init or channel block.
 */
package parser.exceptions;

public class ExpectedRightCurlyBracket extends Exception {
	public ExpectedRightCurlyBracket(int line) {
		super("line " + line);
	}
}
