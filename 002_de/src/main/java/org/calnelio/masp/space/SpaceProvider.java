package org.calnelio.masp.space;

import java.util.Set;

/**
 * The SpaceProvider is used to get tuple spaces
 * that have been created at runtime. Classes
 * offering ready-to-use tuple spaces usually implement
 * this interface. It is up to the classes to decide
 * whether they create a local instance or retrieve their
 * spaces somehow else, e.g. from Spring.
 * <br />
 * Warning: Objects from a former iteration over the list
 * of tuple spaces may be invalid and must not used if there
 * is no corresponding mechanism in place that makes sure that
 * the objects are still valid.
 * @param <E> the variable indicating the type of tuple space
 * offered by the provider.
 */
public interface SpaceProvider<E extends TupleSpace<?>> {
	/**
	 * Returns the IDs of the Spaces the provider offers.
	 * These are the IDs that can be used to access the
	 * corresponding tuple spaces. It may be restricted to
	 * tuple spaces related to the provider's space in respect
	 * number and names depending on the implementation, but must
	 * include both, the primary and secundary Space, if there
	 * are any in the Providers context.
	 * The list itself must be created new and must not
	 * be backed by live structures. Objects from a former
	 * iteration over the list may be invalid and must not
	 * used if there is no corresponding mechanism in place
	 * that makes sure that the objects are still valid.
	 * @return the String IDs of all tuple spaces offered by
	 * the provider.
	 */
	public Set<String> getIDsOfSpaces();
	
	/**
	 * Returns the tuple space mapped to the given ID or <code>null</code>
	 * if there is none or the mapped entry is not available for other reasons.
	 * The mapped Space must not necessarily be the same as the one
	 * returned for the same ID in former method calls, but it must
	 * have the same ID. If there is no Space associated with the
	 * given ID, the method must return <code>null</code>. Objects
	 * from a former iteration over the list may be invalid and must
	 * not used if there is no corresponding mechanism in place
	 * that makes sure that the objects are still valid. 
	 * @param spaceID the ID of the tuple space object requested
	 * @return the {@link TupleSpace} mapped to the given ID or <code>null</code>
	 * if there is none or the mapped entry is not available for other reasons.
	 */
	public E getSpace(String spaceID);
}
