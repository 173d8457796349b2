/*
 * The two option values PUSH and PULL that PushPullAttribute chooses between.
 */
package models.dataFlowModel;

public enum PushPullValue {
	PUSH, PULL
}
