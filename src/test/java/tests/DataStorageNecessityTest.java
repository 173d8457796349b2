/*
 * Parses the same POS2 model and builds its data flow graph with store attributes, then checks
 * each resource's needed flag, without running the later annotation or decision steps. The
 * expected table matches the decision test's except for payment, which is not needed here but is
 * stored there. Only nodes that are ResourceNodes with a non-null attribute are checked; parse and
 * I/O errors fail the test.
 */
package tests;

import algorithms.DataTransferModelAnalyzer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.FileReader;
import java.util.HashMap;

import models.Node;
import models.dataFlowModel.DataFlowGraph;
import models.dataFlowModel.DataTransferModel;
import models.dataFlowModel.ResourceNode;
import models.dataFlowModel.StoreAttribute;

import static org.junit.Assert.*;
import org.junit.Test;

import parser.Parser;
import parser.exceptions.ExpectedAssignment;
import parser.exceptions.ExpectedChannel;
import parser.exceptions.ExpectedChannelName;
import parser.exceptions.ExpectedColon;
import parser.exceptions.ExpectedDoubleQuotation;
import parser.exceptions.ExpectedEquals;
import parser.exceptions.ExpectedInOrOutOrRefOrSubKeyword;
import parser.exceptions.ExpectedLeftCurlyBracket;
import parser.exceptions.ExpectedRHSExpression;
import parser.exceptions.ExpectedRightBracket;
import parser.exceptions.ExpectedRightCurlyBracket;
import parser.exceptions.ExpectedStateTransition;
import parser.exceptions.WrongJsonExpression;
import parser.exceptions.WrongLHSExpression;
import parser.exceptions.WrongPathExpression;
import parser.exceptions.WrongRHSExpression;

public class DataStorageNecessityTest {

	public DataStorageNecessityTest() {
	}

	@Test
	public void test() {
		
		// Relative path, resolved from the working directory like the decision test.
		File file = new File("models/POS2.model");
		
		// payment is expected false here although the decision test expects it to be stored.
		HashMap<String, Boolean> exprectedNecessity = new HashMap<String, Boolean>();
		exprectedNecessity.put("history", true);
		exprectedNecessity.put("total", true);
		exprectedNecessity.put("points", false);
		exprectedNecessity.put("payment", false);
		
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// Read a model from the parser
			Parser parser = new Parser(reader);
			DataTransferModel model = null;
			try {
				// A parse exception fails the test.
				model = parser.doParse();
				System.out.println(model);
				
				// create data flow graph with state storing attribute
				DataFlowGraph graph = DataTransferModelAnalyzer.createDataFlowGraphWithStateStoringAttribute(model);
				
		        // check whether each resource state needs to be stored
				for (Node n : graph.getNodes()) {
					if(n instanceof ResourceNode) {
						ResourceNode resource = (ResourceNode) n;
						// A null attribute casts without error; a non-StoreAttribute value would
						// throw here.
						StoreAttribute store = (StoreAttribute) resource.getAttribute();
						// Resources without an attribute are skipped rather than failed.
						if(store != null) {
			    			String resName = resource.getResourceName();
				    		boolean necessity = ((StoreAttribute)(resource.getAttribute())).isNeeded();
				    		System.out.println(resName + ":" + necessity);
				    		// Guards against resource names that have no expected value.
				    		assertNotNull(exprectedNecessity.get(resName));
							assertEquals(necessity, exprectedNecessity.get(resName));
						}
					}
				}
			} catch (ExpectedChannel
					| ExpectedChannelName
					| ExpectedLeftCurlyBracket
					| ExpectedInOrOutOrRefOrSubKeyword
					| ExpectedStateTransition
					| ExpectedEquals
					| ExpectedRHSExpression
					| WrongLHSExpression
					| WrongRHSExpression
					| ExpectedRightBracket
					| ExpectedAssignment
					| ExpectedRightCurlyBracket
					| WrongPathExpression
					| WrongJsonExpression 
					| ExpectedColon
					| ExpectedDoubleQuotation e) {
				// Parse errors and a missing file fail the test.
				e.printStackTrace();
				fail(e.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			fail(e.toString());
		}
	}

}
