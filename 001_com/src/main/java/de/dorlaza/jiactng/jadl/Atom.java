/*
 * Marker for single statements, which as Script subtypes stand wherever scripts do.
 */
package de.dorlaza.jiactng.jadl;

public interface Atom extends Script {
}
