/*
 * A node in the live resource tree the simulator works on. It holds a name, a parent link, the
 * current state and named children. The constructor builds the whole subtree at once, recursing
 * into each key of a map value, so every nested map key becomes a resource with this one as
 * parent. Other values, lists included, get no children.
 */
package simulator;

import java.util.LinkedHashMap;
import java.util.Map;

import models.algebra.Expression;
import models.dataConstraintModel.MapTerm;

// Mirrors a value: a map value has one child resource per key.
public class Resource {
	protected String name;
	protected Resource parent;
	protected ResourceState state;
	/**
	 * The LinkedHashMap keeps children in the map value's key order. The getter returns this live
	 * map.
	 */
	protected Map<String, Resource> children = new LinkedHashMap<>();

	public Resource(String name, Resource parent, Expression value) {
		this.name = name;
		this.parent = parent;
		this.state = new ResourceState(value);
		if (value instanceof MapTerm) {
			for (String key : ((MapTerm) value).keySet()) children.put(key, new Resource(key, this, ((MapTerm) value).get(key)));
		}
	}

	public Resource getParent() {
		return parent;
	}

	public ResourceState getState() {
		return state;
	}

	public Map<String, Resource> getChildrenMap() {
		return children;
	}

	public ResourceIdentifier getResourceIdentifier() {
		// Rebuilt from the root on every call by walking parents, with every step named. For
		// example, child 42 of root accounts gives accounts.42.
		return (parent == null) ? new ResourceIdentifier(name) : new ResourceIdentifier(parent.getResourceIdentifier(), name);
	}
}
