/*
 * Checked parse error thrown when an init entry's name is not followed by :=. Its message gives
 * the line.
 */
package parser.exceptions;

public class ExpectedAssignment extends Exception {
	public ExpectedAssignment(int line) {
		super("line " + line);
	}
}
