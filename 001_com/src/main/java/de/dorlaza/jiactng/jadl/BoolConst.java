/*
 * Value subtype for boolean literals, adding no members of its own.
 */
package de.dorlaza.jiactng.jadl;

public interface BoolConst extends Value {
}
