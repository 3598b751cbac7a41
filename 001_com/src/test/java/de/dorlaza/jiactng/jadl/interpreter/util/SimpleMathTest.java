/*
 * Checks SimpleMath's static arithmetic and comparisons on boxed numbers of mixed types. The
 * result type depends on the pairing of operand types, division never yields an integral type, mod
 * and faculty reject floating values, and a null operand raises IllegalArgumentException.
 */
package de.dorlaza.jiactng.jadl.interpreter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SimpleMathTest {

	@Test
	public void resultTypeFollowsFirstMatchingBranch() {
		// A long plus a double gives a Double. The same long plus a float gives a Float, not a
		// widened Double.
		assertEquals(3.5d, SimpleMath.add(2L, 1.5d));
		assertEquals(3.5f, SimpleMath.add(2L, 1.5f));
		assertEquals(17.5f, SimpleMath.mul(7L, 2.5f));
		assertEquals(0.5f, SimpleMath.sub(2L, 1.5f));
		assertEquals(3.5f, SimpleMath.add(2, 1.5f));
		// short plus int gives an Integer, while short plus byte stays a Short.
		assertEquals(7, SimpleMath.add((short) 3, 4));
		assertEquals((short) 7, SimpleMath.add((short) 3, (byte) 4));
		assertEquals((byte) 7, SimpleMath.add((byte) 3, (byte) 4));
		assertEquals(-36L, SimpleMath.mul(12L, -3));
		assertEquals((short) -1, SimpleMath.sub((short) 3, (byte) 4));
	}

	@Test
	public void divisionNeverGivesAnIntegralType() {
		// Even two ints give a Float; 5L / 2 gives the Double 2.5 instead of a truncated 2.
		assertEquals(-4.0f, SimpleMath.div(12, -3));
		assertEquals(2.5d, SimpleMath.div(5L, 2));
		assertEquals(2.5f, SimpleMath.div((byte) 5, (byte) 2));
	}

	@Test
	public void modAndFacultyRefuseFloatingValues() {
		// mod of two ints returns a Long.
		assertEquals(1L, SimpleMath.mod(7, 3));
		assertEquals(24, SimpleMath.faculty(4));
		assertEquals(120L, SimpleMath.faculty(5L));
		// A negative argument gives 1, as for 0.
		assertEquals(1, SimpleMath.faculty(-2));
		try {
			SimpleMath.mod(7, 3.0);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			SimpleMath.faculty(3.0f);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void comparisonsAcrossTypes() {
		assertTrue(SimpleMath.greater(2.5d, 2L));
		assertFalse(SimpleMath.greater(2.5f, 2.5d));
		assertTrue(SimpleMath.lowerEqual(2, 2L));
		assertTrue(SimpleMath.equal(3, 3L));
		// NaN is never equal to itself, so notEqual holds.
		assertTrue(SimpleMath.notEqual(Double.NaN, Double.NaN));
		try {
			SimpleMath.add(null, 1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
