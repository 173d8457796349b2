/*
 * Checks the Java source text that JerseySpecific generates to build form parameters for each
 * parameter type. It also checks that the HTTP client field and the JSON exception are missing on
 * new declarations and present after being added.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import algorithms.TypeInference;
import code.ast.MethodDeclaration;
import code.ast.TypeDeclaration;
import generators.JerseySpecific;
import models.algebra.Type;
import models.dataConstraintModel.DataConstraintModel;
import models.dataConstraintModel.ResourceHierarchy;
import models.dataFlowModel.DataTransferModel;
import parser.Parser;

public class JerseySpecificTest {

	/**
	 * Uses the same name for both parts of the inner pair, so these tests don't tell the two
	 * apart.
	 */
	private static Map.Entry<Type, Map.Entry<String, String>> param(Type type, String name) {
		return new SimpleEntry<>(type, new SimpleEntry<>(name, name));
	}

	@Test
	public void parameterStatements() throws Exception {
		DataTransferModel model = new Parser(new BufferedReader(new FileReader("models/POS2.model"))).doParse();
		TypeInference.infer(model);
		Type historyType = null;
		for (ResourceHierarchy h : model.getResourceHierarchies()) {
			// Finds the state type of the resource whose printed name is history; historyType
			// stays null if none matches.
			if (h.toString().equals("history")) historyType = h.getResourceStateType();
		}
		JerseySpecific jersey = new JerseySpecific();
		// With true, the statements declare form and entity; with false, as in the next call, they
		// only assign them. Expected rendering: list elements are looped as Integer and each is
		// written with toString, JSON goes through ObjectMapper, int goes through
		// Integer.toString, and a string is passed as is.
		String first = jersey.getHttpMethodParamsConstructionStatement("c", List.of(param(historyType, "history"),
				param(DataConstraintModel.typeJson, "json"), param(DataConstraintModel.typeInt, "total")), true);
		assertEquals("Form form = new Form();\n"
				+ "for (Integer i: history) {\n"
				+ "\tform.param(\"history\", i.toString());\n"
				+ "}\n"
				+ "form.param(\"json\", new ObjectMapper().writeValueAsString(json));\n"
				+ "form.param(\"total\", Integer.toString(total));\n"
				+ "Entity<Form> entity = Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED);", first);
		String next = jersey.getHttpMethodParamsConstructionStatement("c", List.of(param(DataConstraintModel.typeString, "s")), false);
		assertEquals("form = new Form();\nform.param(\"s\", s);\nentity = Entity.entity(form, MediaType.APPLICATION_FORM_URLENCODED);", next);
		// A list of maps sends each element as JSON.
		model = new Parser(new BufferedReader(new StringReader("channel C { out log(h:List, add(m)) == cons(m:Map, h) }"))).doParse();
		TypeInference.infer(model);
		// The inline model has one resource, so the first hierarchy is log.
		String maps = jersey.getHttpMethodParamsConstructionStatement("c", List.of(param(model.getResourceHierarchies().iterator().next().getResourceStateType(), "log")), false);
		assertTrue(maps, maps.contains("\tform.param(\"log\", new ObjectMapper().writeValueAsString(i));"));
	}

	@Test
	public void clientFieldAndJsonException() {
		JerseySpecific jersey = new JerseySpecific();
		TypeDeclaration component = new TypeDeclaration("Total");
		MethodDeclaration method = new MethodDeclaration("putTotal", null);
		// Both checks must be false before the adds and true after them.
		assertFalse(jersey.hasHttpClientFieldDeclaration(component));
		assertFalse(jersey.hasJsonException(method));
		jersey.addHttpClientFieldDeclaration(component);
		jersey.addJsonException(method);
		assertTrue(jersey.hasHttpClientFieldDeclaration(component));
		assertTrue(jersey.hasJsonException(method));
		// Adding the JSON exception must show up as a throws clause in the printed method.
		assertTrue(method.toString().contains("public void putTotal() throws JsonProcessingException {"));
	}
}
