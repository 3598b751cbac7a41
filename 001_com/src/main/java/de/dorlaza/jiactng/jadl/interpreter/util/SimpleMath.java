/*
 * Performs arithmetic and comparisons on boxed numbers whose concrete types may differ, as static
 * helpers that each reject a null operand with IllegalArgumentException. add, sub and mul return
 * the wider operand's type; div always yields a floating value; mod and faculty accept only
 * non-floating inputs; the six comparisons widen both operands to double, float or long. main
 * prints the runtime class each operation returns for sample operand pairs.
 */
package de.dorlaza.jiactng.jadl.interpreter.util;

/**
 * Mixed-type arithmetic and comparisons on boxed numbers; the result type follows the first
 * matching branch in the order Double, Float, Long, Integer, Short, Byte.
 */
public final class SimpleMath {
	/**
	 * Only one operand needs to match a branch, so add(Integer 2, Long 3) takes the Long branch
	 * and returns Long 5. For Short and Byte the int sum is cast back, so Byte 100 plus Byte 100
	 * gives 200 cast to byte, which is -56.
	 */
	public static Number add(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter summand (a) is null");
		if (b == null) throw new IllegalArgumentException("parameter summand (b) is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() + b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() + b.floatValue();
		else if (Long.class.isInstance(a) || Long.class.isInstance(b))
			return a.longValue() + b.longValue();
		else if (Integer.class.isInstance(a) || Integer.class.isInstance(b))
			return a.intValue() + b.intValue();
		else if (Short.class.isInstance(a) || Short.class.isInstance(b))
			return (short) (a.shortValue() + b.shortValue());
		else if (Byte.class.isInstance(a) || Byte.class.isInstance(b))
			return (byte) (a.byteValue() + b.byteValue());
		
		// Reached only when neither operand is one of the six wrapper types, e.g. two BigInteger
		// values; a BigInteger paired with an Integer takes the Integer branch through intValue.
		throw new IllegalArgumentException("unexpected (" + a.getClass() + ", " + b.getClass() + ")");
	}
	
	/**
	 * Same branch order as add.
	 */
	public static Number mul(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter multiplicand is null");
		if (b == null) throw new IllegalArgumentException("parameter multiplier is null");
		
		// As in add, the short and byte results are narrowed from int, so Short 200 times Short
		// 200 yields 40000 cast to short, which is -25536.
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() * b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() * b.floatValue();
		else if (Long.class.isInstance(a) || Long.class.isInstance(b))
			return a.longValue() * b.longValue();
		else if (Integer.class.isInstance(a) || Integer.class.isInstance(b))
			return a.intValue() * b.intValue();
		else if (Short.class.isInstance(a) || Short.class.isInstance(b))
			return (short) (a.shortValue() * b.shortValue());
		else if (Byte.class.isInstance(a) || Byte.class.isInstance(b))
			return (byte) (a.byteValue() * b.byteValue());
		
		throw new IllegalArgumentException("unexpected (" + a.getClass() + ", " + b.getClass() + ")");
	}
	
	/**
	 * Every branch divides in floating point, so the result is a Double or Float and never
	 * truncates: div(Long 12, Long -3) gives Double -4.0 and div(Integer 7, Integer 2) gives Float
	 * 3.5. Long is tested before Float here, unlike in add, so a Long with a Float yields a
	 * Double. A zero divisor produces infinity or NaN rather than an ArithmeticException.
	 */
	public static Number div(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter dividend is null");
		if (b == null) throw new IllegalArgumentException("parameter divisor is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() / b.doubleValue();
		else if (Long.class.isInstance(a) || Long.class.isInstance(b))
			return a.longValue() / b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() / b.floatValue();
		else if (Integer.class.isInstance(a) || Integer.class.isInstance(b))
			return a.intValue() / b.floatValue();
		else if (Short.class.isInstance(a) || Short.class.isInstance(b))
			return a.floatValue() / b.floatValue();
		else if (Byte.class.isInstance(a) || Byte.class.isInstance(b))
			return a.floatValue() / b.floatValue();
		
		throw new IllegalArgumentException("unexpected (" + a.getClass() + ", " + b.getClass() + ")");
	}
	
	/**
	 * Same branch order and narrowing as add, computing a minus b.
	 */
	public static Number sub(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() - b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() - b.floatValue();
		else if (Long.class.isInstance(a) || Long.class.isInstance(b))
			return a.longValue() - b.longValue();
		else if (Integer.class.isInstance(a) || Integer.class.isInstance(b))
			return a.intValue() - b.intValue();
		else if (Short.class.isInstance(a) || Short.class.isInstance(b))
			return (short) (a.shortValue() - b.shortValue());
		else if (Byte.class.isInstance(a) || Byte.class.isInstance(b))
			return (byte) (a.byteValue() - b.byteValue());
		
		throw new IllegalArgumentException("unexpected (" + a.getClass() + ", " + b.getClass() + ")");
	}
	
	/**
	 * Both operands are widened to long, so the result is always a Long even for two Integers, and
	 * the remainder takes the dividend's sign: mod(-7, 3) gives -1. The divisor is checked first,
	 * so when both operands are floating the message names b.
	 */
	public static Number mod(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter dividend is null");
		if (b == null) throw new IllegalArgumentException("parameter divisor is null");
		
		if (Double.class.isInstance(b) || Float.class.isInstance(b))
			throw new IllegalArgumentException("parameter b is a floating value");
		else if (Double.class.isInstance(a) || Float.class.isInstance(a))
			throw new IllegalArgumentException("parameter a is a floating value");
		// A zero divisor gets this far and makes the long remainder throw ArithmeticException.
		return a.longValue() % b.longValue();
	}
	
	/**
	 * Multiplies a running product by a counter that counts down to 2, so faculty(5) computes
	 * 5*4*3*2 = 120; any input of 1 or less, including negatives, returns 1. A Long input returns
	 * a Long; every other non-floating type, such as Short or BigInteger, is narrowed with
	 * intValue and returns an Integer.
	 */
	public static Number faculty(Number a) {
		if (a == null) throw new IllegalArgumentException("parameter is null");
		
		if (Double.class.isInstance(a) || Float.class.isInstance(a))
			throw new IllegalArgumentException("parameter is a floating value");
		else if (Long.class.isInstance(a)) {
			Long copy = a.longValue();
			Long fac = new Long(1L);
			// copy-- supplies the current counter before decrementing, so the factors are n, n-1
			// and so on down to 2.
			while (copy > 1)
				fac *= copy --;
			return fac;
		}
		Integer copy = a.intValue();
		Integer fac = new Integer(1);
		while (copy > 1)
			fac *= copy --;
		return fac;
	}
	
	/**
	 * Only the Double and Float checks exist; every other combination, including Integer against
	 * Long, compares longValue results, and any other Number subclass is compared through
	 * longValue too.
	 */
	public static Boolean greater(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() > b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() > b.floatValue();
		
		return a.longValue() > b.longValue();
	}
	
	public static Boolean greaterEqual(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() >= b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() >= b.floatValue();
		
		return a.longValue() >= b.longValue();
	}
	
	public static Boolean lower(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() < b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() < b.floatValue();
		
		return a.longValue() < b.longValue();
	}
	
	public static Boolean lowerEqual(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() <= b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() <= b.floatValue();
		
		return a.longValue() <= b.longValue();
	}
	
	public static Boolean equal(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		// Comparing in double makes equal(Integer 1, Double 1.0) true, unlike Integer.equals; a
		// NaN operand is never equal, because primitive == on NaN is false.
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() == b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() == b.floatValue();
		
		return a.longValue() == b.longValue();
	}
	
	public static Boolean notEqual(Number a, Number b) {
		if (a == null) throw new IllegalArgumentException("parameter a is null");
		if (b == null) throw new IllegalArgumentException("parameter b is null");
		
		// Each branch negates equal's comparison, so a NaN operand makes notEqual true.
		if (Double.class.isInstance(a) || Double.class.isInstance(b))
			return a.doubleValue() != b.doubleValue();
		else if (Float.class.isInstance(a) || Float.class.isInstance(b))
			return a.floatValue() != b.floatValue();
		
		return a.longValue() != b.longValue();
	}
	
	/**
	 * Prints only the simple class name of each result, not its value, to show which type each
	 * operand pair produces; every div line shows Double or Float, while mul and add show Short
	 * and Byte for their last two pairs.
	 */
	public static void main(final String[] args) {
		System.out.println("======= DIV ========");
		System.out.println("div double double: " + div(new Double(12), new Double(-3)).getClass().getSimpleName());
		System.out.println("div double long: " + div(new Double(12), new Long(-3)).getClass().getSimpleName());
		System.out.println("div long double: " + div(new Long(12), new Double(-3)).getClass().getSimpleName());
		System.out.println("div long long: " + div(new Long(12), new Long(-3)).getClass().getSimpleName());
		System.out.println("div float float: " + div(new Float(12), new Float(-3)).getClass().getSimpleName());
		// Two Integers reach the Integer branch of div and come back as a Float, 12 / -3.0f =
		// -4.0.
		System.out.println("div integer integer: " + div(new Integer(12), new Integer(-3)).getClass().getSimpleName());
		System.out.println("div float integer: " + div(new Float(12), new Integer(-3)).getClass().getSimpleName());
		System.out.println("div integer float: " + div(new Integer(12), new Float(-3)).getClass().getSimpleName());
		System.out.println("div short short: " + div(new Short((short) 12), new Short((short) -3)).getClass().getSimpleName());
		System.out.println("div byte byte: " + div(new Byte((byte) 12), new Byte((byte) -3)).getClass().getSimpleName());
		
		System.out.println("======= MUL ========");
		System.out.println("mul double double: " + mul(new Double(12), new Double(-3)).getClass().getSimpleName());
		System.out.println("mul double long: " + mul(new Double(12), new Long(-3)).getClass().getSimpleName());
		System.out.println("mul long double: " + mul(new Long(12), new Double(-3)).getClass().getSimpleName());
		System.out.println("mul long long: " + mul(new Long(12), new Long(-3)).getClass().getSimpleName());
		System.out.println("mul float float: " + mul(new Float(12), new Float(-3)).getClass().getSimpleName());
		System.out.println("mul integer integer: " + mul(new Integer(12), new Integer(-3)).getClass().getSimpleName());
		System.out.println("mul float integer: " + mul(new Float(12), new Integer(-3)).getClass().getSimpleName());
		System.out.println("mul integer float: " + mul(new Integer(12), new Float(-3)).getClass().getSimpleName());
		System.out.println("mul short short: " + mul(new Short((short) 12), new Short((short) -3)).getClass().getSimpleName());
		System.out.println("mul byte byte: " + mul(new Byte((byte) 12), new Byte((byte) -3)).getClass().getSimpleName());
		
		System.out.println("======= ADD ========");
		System.out.println("add double double: " + add(new Double(12), new Double(-3)).getClass().getSimpleName());
		System.out.println("add double long: " + add(new Double(12), new Long(-3)).getClass().getSimpleName());
		System.out.println("add long double: " + add(new Long(12), new Double(-3)).getClass().getSimpleName());
		System.out.println("add long long: " + add(new Long(12), new Long(-3)).getClass().getSimpleName());
		System.out.println("add float float: " + add(new Float(12), new Float(-3)).getClass().getSimpleName());
		System.out.println("add integer integer: " + add(new Integer(12), new Integer(-3)).getClass().getSimpleName());
		System.out.println("add float integer: " + add(new Float(12), new Integer(-3)).getClass().getSimpleName());
		System.out.println("add integer float: " + add(new Integer(12), new Float(-3)).getClass().getSimpleName());
		System.out.println("add short short: " + add(new Short((short) 12), new Short((short) -3)).getClass().getSimpleName());
		System.out.println("add byte byte: " + add(new Byte((byte) 12), new Byte((byte) -3)).getClass().getSimpleName());
	}
}
