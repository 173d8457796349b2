/*
 * Platform flags for one self-contained program with a main method, not split into services.
 */
package generators;

public class StandaloneSpecific implements IPlatformSpecific {
	
	public boolean hasMain() {
		return true;
	}

	public boolean isMonolithic() {
		return true;
	}

	public boolean isDifferentTreesAsDifferentServices() {
		return false;
	}


}
