/*
 * A map term whose members are added by key. Adding a key that already exists replaces its value
 * and keeps its position.
 */
package models.dataConstraintModel;

import models.algebra.Expression;

public class JsonTerm extends MapTerm {

	public void addMember(String key, Expression value) {
		insert(key, value);
	}
}
