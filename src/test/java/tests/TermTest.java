/*
 * Builds the terms add(1, x) and mul(add(1, x), y), plus a separate copy of add(1, x), and checks
 * containment and equality across terms, variables and constants.
 */
package tests;

import models.algebra.Constant;
import models.algebra.Symbol;
import models.algebra.Term;
import models.algebra.Variable;

import static org.junit.Assert.*;
import org.junit.Test;

// Test for models/algebra/Term.java and models/algebra/Atom
public class TermTest {

	@Test
	public void test() {
		// Each symbol is declared with arity 2 and given two children below.
		Symbol add = new Symbol("add", 2);
		Symbol mul = new Symbol("mul", 2);
		Constant one = new Constant("1");
		Constant two = new Constant("2");
		Variable x = new Variable("x");
		Variable y = new Variable("y");
		Variable z = new Variable("z");
				
		Term t1 = new Term(add);
		t1.addChild(one);
		t1.addChild(x);

		Term t2 = new Term(mul);
		t2.addChild(t1);
		t2.addChild(y);

		Term t3 = new Term(add);
		t3.addChild(one);
		t3.addChild(x);
		
		assertTrue(t1.contains(x));
		assertFalse(t1.contains(y));
		assertTrue(t2.contains(x));
		assertTrue(t2.contains(y));
		assertTrue(t2.contains(t1));
		// t3 is a distinct object, so containment must compare terms by structure rather than by
		// reference.
		assertTrue(t2.contains(t3));
		assertFalse(t2.contains(z));
		// The constant 2 never appears; only 1 is used as a child.
		assertFalse(t2.contains(two));
		
		assertTrue(one.equals(one));
		assertTrue(two.equals(two));
		assertTrue(x.equals(x));
		assertTrue(y.equals(y));
		assertFalse(x.equals(y));
		assertFalse(x.equals(one));
		// A term never equals a variable, even one it contains.
		assertFalse(t1.equals(x));
		
		System.out.println(t1);
		System.out.println(t2);
	}
}
