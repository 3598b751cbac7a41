/*
 * Value subtype for hex literals, adding no members of its own.
 */
package de.dorlaza.jiactng.jadl;

public interface HexConst extends Value {
}
