/*
 * Value subtype for date literals, adding no members of its own.
 */
package de.dorlaza.jiactng.jadl;

public interface DateConst extends Value {
}
