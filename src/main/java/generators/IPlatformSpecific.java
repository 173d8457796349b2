/*
 * Layout flags a code generator reads about its target platform.
 */
package generators;

public interface IPlatformSpecific {
		
	public boolean hasMain();

	public boolean isMonolithic();

	public boolean isDifferentTreesAsDifferentServices();

	
}
