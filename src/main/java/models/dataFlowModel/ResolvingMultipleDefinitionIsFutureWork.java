/*
 * Checked exception the simulator throws when one firing would write the same resource twice.
 */
package models.dataFlowModel;

public class ResolvingMultipleDefinitionIsFutureWork extends Exception {
	public ResolvingMultipleDefinitionIsFutureWork(String message) {
		super(message);
	}
}
