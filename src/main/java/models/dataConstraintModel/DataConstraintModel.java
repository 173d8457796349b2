/*
 * Holds a model's resource paths, resource hierarchies and channels, and defines the shared
 * built-in types and boolean symbols. Those types and symbols are singletons compared by identity
 * elsewhere, as in getWrapperType and Constant.getType. Hierarchies are deduplicated by their
 * string form, so many paths can map to one hierarchy instance. Channels are kept in two
 * name-keyed maps, one for input channels and one for the rest, both in insertion order.
 */
package models.dataConstraintModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.algebra.Symbol;
import models.algebra.Type;

public class DataConstraintModel {
	public static final Type typeInt = new Type("Int", "int");
	public static final Type typeString = new Type("Str", "String");
	public static final Type typeBoolean = new Type("Bool", "boolean");
	public static final Type typeList = new Type("List", "ArrayList<>", "List");
	public static final Type typeMap = new Type("Map", "HashMap<>", "Map");
	/**
	 * typeJson has typeMap as its parent, so typeMap.isAncestorOf(typeJson) holds.
	 */
	public static final Type typeJson = new Type("Json", "HashMap<>", "Map", typeMap);
	public static final Type typeTuple = new Type("Tuple", "AbstractMap.SimpleEntry<>", "Map.Entry");
	public static final Type typePair = new Type("Pair", "Pair<>", "Pair");
	public static final Symbol true_ = new Symbol("true", 0);
	public static final Symbol false_ = new Symbol("false", 0);

	protected List<ResourcePath> resourcePaths = new ArrayList<>();
	protected Map<String, ResourceHierarchy> resourceHierarchies = new LinkedHashMap<>();
	protected Map<String, Channel> channels = new LinkedHashMap<>();
	protected Map<String, Channel> inputChannels = new LinkedHashMap<>();

	public static String getWrapperType(Type type) {
		// Only Int and Bool map to a wrapper class; every other type gives null.
		if (type == typeInt) return "Integer";
		if (type == typeBoolean) return "Boolean";
		return null;
	}

	public void addResourcePath(ResourcePath path) {
		// A path is stored only when no stored path has the same text, but its hierarchy is
		// ensured in every case.
		if (getResourcePath(path.toString()) == null) resourcePaths.add(path);
		addResourceHierarchy(path);
	}

	// Returns the model's hierarchy of the path's shape, adding it and its parents if new.
	public ResourceHierarchy addResourceHierarchy(ResourcePath path) {
		// Parents are resolved first, so every new hierarchy links to the model's own parent
		// instance.
		ResourceHierarchy parent = (path.getParent() == null) ? null : addResourceHierarchy(path.getParent());
		ResourceHierarchy h = new ResourceHierarchy(parent, path.getName());
		// The new candidate is discarded when one with the same string already exists, so callers
		// get the first-registered instance.
		return resourceHierarchies.computeIfAbsent(h.toString(), k -> h);
	}

	public List<ResourcePath> getResourcePaths() {
		return resourcePaths;
	}

	public ResourcePath getResourcePath(String path) {
		// A linear search comparing string forms.
		for (ResourcePath p : resourcePaths) {
			if (p.toString().equals(path)) return p;
		}
		return null;
	}

	public Collection<ResourceHierarchy> getResourceHierarchies() {
		return resourceHierarchies.values();
	}

	public void addChannel(Channel channel) {
		// A channel with an existing name replaces the earlier one.
		channels.put(channel.getChannelName(), channel);
	}

	public void addInputChannel(Channel channel) {
		inputChannels.put(channel.getChannelName(), channel);
	}

	public Collection<Channel> getChannels() {
		return channels.values();
	}

	public Collection<Channel> getInputChannels() {
		return inputChannels.values();
	}

	// The input channels first, then the others.
	public List<Channel> getAllChannels() {
		List<Channel> all = new ArrayList<>(getInputChannels());
		all.addAll(getChannels());
		return all;
	}

	public Channel getChannel(String name) {
		// Looks only among the non-input channels; getInputChannel searches the input ones.
		return channels.get(name);
	}

	public Channel getInputChannel(String name) {
		return inputChannels.get(name);
	}
}
