/*
 * Parses the model file models/POS2.model into a DataTransferModel and asserts that
 * Validation.checkUpdateConflict returns true for it. Every listed parser exception and any I/O
 * failure is printed and then turned into a test failure carrying the exception's text.
 */
package tests;

import algorithms.Validation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.FileReader;

import models.dataFlowModel.DataTransferModel;

import org.junit.Assert;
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

public class UpdateConflictCheckTest {

	@Test
	public void test() {
		// The relative path is resolved against the JVM's working directory, so the test must run
		// from the directory that holds models.
		File file = new File("models/POS2.model");
		// try-with-resources closes the reader even when parsing throws or the assertion fails.
		try (BufferedReader br1 = new BufferedReader(new FileReader(file))) {
			Parser parser1 = new Parser(br1);
			try {
				DataTransferModel dataTransferModel1 = parser1.doParse();
				// A false result fails the test with no message.
				Assert.assertTrue(Validation.checkUpdateConflict(dataTransferModel1));
			} catch (ExpectedRightBracket | ExpectedChannel | ExpectedChannelName | ExpectedLeftCurlyBracket
					| ExpectedRightCurlyBracket | ExpectedInOrOutOrRefOrSubKeyword | ExpectedStateTransition
					| ExpectedEquals | ExpectedRHSExpression | WrongLHSExpression | WrongRHSExpression
					| ExpectedAssignment | WrongPathExpression | WrongJsonExpression | ExpectedColon
					| ExpectedDoubleQuotation e) {
				e.printStackTrace();
				Assert.fail(e.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Also covers FileNotFoundException, so a missing model file fails here.
			Assert.fail(e.toString());
		}
	}

}
