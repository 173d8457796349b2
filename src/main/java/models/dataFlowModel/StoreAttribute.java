/*
 * Two flags for a resource: whether it is needed and whether it is stored. Stored starts equal to
 * needed and can be changed on its own later, while needed is fixed at construction.
 */
package models.dataFlowModel;

public class StoreAttribute {
	protected boolean isNeeded;
	protected boolean isStored;

	public StoreAttribute(boolean isNeeded) {
		this.isNeeded = isNeeded;
		this.isStored = isNeeded;
	}

	public boolean isNeeded() {
		return isNeeded;
	}

	public boolean isStored() {
		return isStored;
	}

	public void setStored(boolean isStored) {
		this.isStored = isStored;
	}
}
