/*
 * Checked parse error thrown when a JSON object literal has a bad key, a bad value or a bad
 * closing.
 */
package parser.exceptions;

public class WrongJsonExpression extends Exception {
	public WrongJsonExpression(int line) {
		super("line " + line);
	}
}
