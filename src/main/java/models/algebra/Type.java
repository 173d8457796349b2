/*
 * A model type: its name, the implementation and interface type names used in generated code, and
 * an optional parent.
 */
package models.algebra;

public class Type {
	protected String typeName;
	protected String implementationTypeName;
	protected String interfaceTypeName;
	protected Type parentType;

	public Type(String typeName, String implementationTypeName) {
		// With two names, the interface name equals the implementation name, so typeInt prints
		// "int" both ways.
		this(typeName, implementationTypeName, implementationTypeName);
	}

	public Type(String typeName, String implementationTypeName, String interfaceTypeName) {
		this(typeName, implementationTypeName, interfaceTypeName, null);
	}

	public Type(String typeName, String implementationTypeName, String interfaceTypeName, Type parentType) {
		this.typeName = typeName;
		this.implementationTypeName = implementationTypeName;
		this.interfaceTypeName = interfaceTypeName;
		this.parentType = parentType;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getImplementationTypeName() {
		return implementationTypeName;
	}

	public String getInterfaceTypeName() {
		return interfaceTypeName;
	}

	/**
	 * Walks the parent chain from type itself, by identity. typeMap.isAncestorOf(typeJson) is
	 * true, the reverse false, and every type is its own ancestor.
	 */
	public boolean isAncestorOf(Type type) {
		for (Type t = type; t != null; t = t.parentType) {
			if (t == this) return true;
		}
		return false;
	}
}
