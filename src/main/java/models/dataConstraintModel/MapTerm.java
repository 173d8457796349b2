/*
 * An insertion-ordered map term. It keeps its keys in a list parallel to the term's children, so
 * key i names child i. Lookups and inserts search the key list linearly. Insert either appends a
 * new key and value together or overwrites the child at an existing key's index, which keeps the
 * two lists aligned; clone and equals both carry the key list along.
 */
package models.dataConstraintModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import models.algebra.Constant;
import models.algebra.Expression;
import models.algebra.Symbol;
import models.algebra.Term;

public class MapTerm extends Term {
	/**
	 * Parallel to children: it must only change together with children, as insert does.
	 */
	protected List<String> keys = new ArrayList<>();

	public MapTerm() {
		super(new Symbol("map", 0));
	}

	public Set<String> keySet() {
		// Returns a fresh set in key order, so callers cannot change the key list through it.
		return new LinkedHashSet<>(keys);
	}

	public Expression get(String key) {
		// A key that is absent gives index -1, so the method returns null rather than throwing.
		int i = keys.indexOf(key);
		return (i < 0) ? null : children.get(i);
	}

	public void insert(String key, Expression value) {
		int i = keys.indexOf(key);
		if (i < 0) {
			keys.add(key);
			children.add(value);
		} else {
			children.set(i, value);
		}
	}

	public MapTerm clone() {
		MapTerm m = (MapTerm) super.clone();
		// Gives the copy its own key list, so that inserting into the copy leaves the original's
		// keys unchanged.
		m.keys = new ArrayList<>(keys);
		return m;
	}

	public boolean equals(Object obj) {
		// Keys are compared as lists, so two maps whose keys are in a different order are not
		// equal.
		return super.equals(obj) && ((MapTerm) obj).keys.equals(keys);
	}

	public String toString() {
		String s = "{";
		for (int i = 0; i < keys.size(); i++) {
			// Each key is wrapped in a string constant for printing, and the key at i pairs with
			// child i.
			s += (i > 0 ? ", " : "") + new Constant(keys.get(i), DataConstraintModel.typeString) + ": " + children.get(i);
		}
		return s + "}";
	}
}
