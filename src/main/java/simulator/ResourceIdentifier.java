/*
 * A ResourcePath subtype for concrete resources. Its constructors accept only identifier parents,
 * so an identifier chain never mixes in plain paths.
 */
package simulator;

import models.algebra.Expression;
import models.dataConstraintModel.ResourcePath;

// A path to one resource instance, whose params are the constants of its keys.
public class ResourceIdentifier extends ResourcePath {

	public ResourceIdentifier(String name) {
		super(name);
	}

	public ResourceIdentifier(ResourceIdentifier parent, String name) {
		super(parent, name);
	}

	public ResourceIdentifier(ResourceIdentifier parent, Expression param) {
		super(parent, param);
	}
}
