/*
 * A checked exception that carries only a message.
 */
package models.algebra;

public class ParameterizedIdentifierIsFutureWork extends Exception {
	public ParameterizedIdentifierIsFutureWork(String message) {
		super(message);
	}
}
