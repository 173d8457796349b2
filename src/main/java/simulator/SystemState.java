/*
 * Keeps the simulator's root resources by name and finds nested resources by a dotted path, where
 * each part after the first picks a child. Writes never change a resource in place: replace walks
 * the root's value through nested MapTerm levels, cloning each level, and setValue stores a new
 * root Resource built from the result.
 */
package simulator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.algebra.Expression;
import models.dataConstraintModel.MapTerm;

public class SystemState {
	/**
	 * LinkedHashMap keeps the roots in the order they were first put.
	 */
	protected Map<String, Resource> rootResources = new LinkedHashMap<>();

	public SystemState() {
	}

	public SystemState(SystemState state) {
		// putAll copies only the entries, so both states share the same Resource objects while
		// later puts in one map leave the other alone.
		rootResources.putAll(state.rootResources);
	}

	public Resource getResource(String path) {
		// split takes a regex, hence the escaped dot; "a.b.c" becomes the keys a, b, c.
		return getResource(List.of(path.split("\\.")));
	}

	public Resource getResource(ResourceIdentifier identifier) {
		return getResource(identifier.toString());
	}

	Resource getResource(List<String> keys) {
		Resource r = rootResources.get(keys.get(0));
		// Stops once a key is missing and returns null.
		for (int i = 1; i < keys.size() && r != null; i++) r = r.getChildrenMap().get(keys.get(i));
		return r;
	}

	// Writes the value at the keys, inside the parent's map for a child; false where the parent is missing.
	boolean setValue(List<String> keys, Expression value) {
		Resource root = rootResources.get(keys.get(0));
		// Starts at index 1 because key 0 names the root itself.
		Expression rootValue = replace(root == null ? null : root.getState().getValue(), keys, 1, value);
		if (rootValue == null) return false;
		rootResources.put(keys.get(0), new Resource(keys.get(0), null, rootValue));
		return true;
	}

	private static Expression replace(Expression container, List<String> keys, int i, Expression value) {
		if (i == keys.size()) return value;
		// A missing or non-map level gives null, which every outer call passes up so setValue
		// returns false; e.g. keys a, b, c where b holds a constant.
		if (!(container instanceof MapTerm)) return null;
		// Example: keys a, b with a holding {b: 1}; the clone gets b set to the new value and the
		// original map is untouched.
		MapTerm map = ((MapTerm) container).clone();
		Expression child = replace(map.get(keys.get(i)), keys, i + 1, value);
		if (child == null) return null;
		map.insert(keys.get(i), child);
		return map;
	}
}
