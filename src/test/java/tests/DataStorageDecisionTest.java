/*
 * Parses the POS2 model file, builds its data flow graph with store attributes, runs the
 * selectable data transfer annotation and then the store decision, and checks each resource node's
 * final stored flag against a fixed table. The three graph calls run in that order on the same
 * graph, and the flags are read only after the last one. Any parse exception or I/O error is
 * reported through fail, so the test stops at the first problem.
 */
package tests;

import algorithms.DataTransferModelAnalyzer;

import generators.DataTransferMethodAnalyzer;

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

public class DataStorageDecisionTest {

	public DataStorageDecisionTest() {
	}

	@Test
	public void test() {
		
		// The relative path is resolved against the working directory, so the test must run from
		// the folder that holds models/.
		File file = new File("models/POS2.model");
		
		// One entry per resource expected in POS2; only points is expected to end up unstored
		// here.
		HashMap<String, Boolean> exprectedDecision = new HashMap<String, Boolean>();
		exprectedDecision.put("history", true);
		exprectedDecision.put("total", true);
		exprectedDecision.put("points", false);
		exprectedDecision.put("payment", true);
		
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
				// run selectable data transfer analysis
		        DataTransferModelAnalyzer.annotateWithSelectableDataTransferAttiribute(graph);
		        
		        // determine whether to store the resource states or not
		        DataTransferMethodAnalyzer.decideToStoreResourceStates(graph);

		        // depend on the final value of the STORE attribute, determine whether to store the resource states or not
				for (Node resNode : graph.getResourceNodes()) {
					// getResourceNodes yields Node values, so each is cast back to ResourceNode to
					// read its name and attribute.
					String resName = ((ResourceNode)resNode).getResourceName();
		    		// The cast assumes every resource node carries a StoreAttribute; any other
		    		// attribute type would throw ClassCastException and fail the test.
		    		boolean decision = ((StoreAttribute)(((ResourceNode)resNode).getAttribute())).isStored();
		    		System.out.println(resName + ":" + decision);
		    		// A resource name missing from the table fails here, so an extra resource in
		    		// the model cannot pass unchecked.
		    		assertNotNull(exprectedDecision.get(resName));
					// The primitive decision is boxed and compared by equals with the stored
					// Boolean.
					assertEquals(decision, exprectedDecision.get(resName));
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
				e.printStackTrace();
				fail(e.toString());
			}
		} catch (IOException e) {
			// A missing model file fails the test too.
			e.printStackTrace();
			fail(e.toString());
		}
	}

}
