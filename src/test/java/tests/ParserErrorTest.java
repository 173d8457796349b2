/*
 * Checks that each malformed model text makes the parser throw an exception whose simple class
 * name is the expected one, and that a well-formed channel still parses to exactly one input
 * channel.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import parser.Parser;

public class ParserErrorTest {

	@Test
	public void malformedModelsGiveTheirExceptions() {
		String member = "channel C { out a(x, m(y)) == y }";
		String[][] cases = {
			{"chanel C { }", "ExpectedChannel"},
			{"channel { }", "ExpectedChannelName"},
			{"channel C out a(x, m(y)) == y }", "ExpectedLeftCurlyBracket"},
			{"channel C { put a(x, m(y)) == y }", "ExpectedInOrOutOrRefOrSubKeyword"},
			{"channel C { out a == y }", "ExpectedStateTransition"},
			{"channel C { out a(x, m(y)) y }", "ExpectedEquals"},
			{"channel C { out a(x, m(y)) == }", "ExpectedRHSExpression"},
			{"channel C { out a(x m(y)) == y }", "WrongLHSExpression"},
			{"channel C { out a(x, m(y)) == ) }", "WrongRHSExpression"},
			{"channel C { out a(x, m(y) == y }", "ExpectedRightBracket"},
			{"init { a = 1 }", "ExpectedAssignment"},
			{"channel C { out a(x, m(y)) == y", "ExpectedRightCurlyBracket"},
			{"channel C { out a.(x, m(y)) == y }", "WrongPathExpression"},
			{"init { a := {b: 1} }", "WrongJsonExpression"},
			{"init { a := {\"b\" 1} }", "ExpectedColon"},
			{"init { a := \"text }", "ExpectedDoubleQuotation"},
		};
		for (String[] c : cases) {
			try {
				new Parser(new BufferedReader(new StringReader(c[0]))).doParse();
				// fail throws an AssertionError, which is an Error and not an Exception, so a case
				// that parses without error escapes the catch below and fails the test with the
				// offending text as its message.
				fail(c[0]);
			} catch (Exception e) {
				// The model text is the assertion message, so a mismatch names the case that
				// produced the wrong exception type.
				assertEquals(c[0], c[1], e.getClass().getSimpleName());
			}
		}
		try {
			assertEquals(1, new Parser(new BufferedReader(new StringReader(member))).doParse().getInputChannels().size());
		} catch (Exception e) {
			fail(e.toString());
		}
	}
}
