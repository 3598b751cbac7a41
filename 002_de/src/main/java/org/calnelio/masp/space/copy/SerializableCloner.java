package org.calnelio.masp.space.copy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This is an <code>ObjectCloner</code> that uses serialization to copy an object.
 */
public final class SerializableCloner<E> implements ObjectCloner<E> {
	
	private static final long serialVersionUID = 3205478851759060749L;

	/**
	 * Copies the given objects state by temporarily writing to an <code>ObjectOutputStream</code> and reading from an <code>ObjectInputStream</code>.<br>
	 * Objects must be serializable (and this means all objects of the object-reference-tree have to be) for this to work.
	 * @param original the original object
	 * @return the copied object or <code>null</code> if an error occurred
	 */
	@Override
	public E copy(final E original) {
		// Streams start null so the finally block can close whichever were opened.
		ObjectOutputStream out = null;
		ObjectInputStream in = null;
		try {
			final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bOut);
			// The whole reachable object graph must be serializable, otherwise
			// NotSerializableException is thrown and null is returned.
			out.writeObject(original);
			in = new ObjectInputStream(new ByteArrayInputStream(bOut.toByteArray()));
			return (E) in.readObject();
		} catch (NotSerializableException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		} finally {
			try {
				// Nested finally ensures the input stream is closed even if closing the output
				// stream throws; close errors are ignored.
				close(out);
			} catch (IOException e) {
			} finally {
				try {
					close(in);
				} catch (IOException e) {
				}
			}
		}
	}
	
	private static void close(final Closeable closeable) throws IOException {
		if (closeable != null) closeable.close();
	}
}
