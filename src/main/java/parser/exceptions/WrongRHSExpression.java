/*
 * Checked parse error thrown when an init value or a member's next-state expression fails to
 * parse.
 */
package parser.exceptions;

public class WrongRHSExpression extends Exception {
	public WrongRHSExpression(int line) {
		super("line " + line);
	}
}
