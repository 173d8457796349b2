/*
 * Builds a diamond of channels in which BD and CD both write d, and expects
 * Validation.checkUpdateConflict to return false for that model.
 */
package tests;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

import algorithms.Validation;
import parser.Parser;

public class UpdateConflictDetectionTest {

	@Test
	public void twoPathsToOneResourceConflict() throws Exception {
		// An event on a reaches d through b and through c.
		String model = "channel In { out a(x, set(y)) == y }\n"
				+ "channel AB { in a(x, f(y)) == y  out b(u, f(y)) == y }\n"
				+ "channel AC { in a(x, g(y)) == y  out c(u, g(y)) == y }\n"
				+ "channel BD { in b(x, h(y)) == y  out d(u, h(y)) == y }\n"
				+ "channel CD { in c(x, k(y)) == y  out d(u, k(y)) == y }\n";
		// The test's name treats this false result as a detected conflict.
		assertFalse(Validation.checkUpdateConflict(new Parser(new BufferedReader(new StringReader(model))).doParse()));
	}
}
