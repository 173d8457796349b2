/*
 * Base of generated-code syntax nodes; keeps annotations in the order added and prints them ahead
 * of the node.
 */
package code.ast;

import java.util.ArrayList;
import java.util.List;

public abstract class ASTNode {
	protected List<Annotation> annotations = new ArrayList<>();

	public void addAnnotation(Annotation annotation) {
		annotations.add(annotation);
	}

	protected String annotationsToString(String delimiter) {
		String code = "";
		for (Annotation a : annotations) code += a + delimiter;
		return code;
	}
}
