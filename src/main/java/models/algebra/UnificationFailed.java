/*
 * A checked exception that carries only a message.
 */
package models.algebra;

public class UnificationFailed extends Exception {
	public UnificationFailed(String message) {
		super(message);
	}
}
