/*
 * A checked exception that carries only a message.
 */
package models.algebra;

public class ValueUndefined extends Exception {
	public ValueUndefined(String message) {
		super(message);
	}
}
