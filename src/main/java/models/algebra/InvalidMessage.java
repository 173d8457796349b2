/*
 * A checked exception that carries only a message.
 */
package models.algebra;

public class InvalidMessage extends Exception {
	public InvalidMessage(String message) {
		super(message);
	}
}
