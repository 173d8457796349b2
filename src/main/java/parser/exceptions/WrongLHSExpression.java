/*
 * Checked parse error thrown when a member's current state or message fails to parse, or the comma
 * between them is missing.
 */
package parser.exceptions;

public class WrongLHSExpression extends Exception {
	public WrongLHSExpression(int line) {
		super("line " + line);
	}
}
