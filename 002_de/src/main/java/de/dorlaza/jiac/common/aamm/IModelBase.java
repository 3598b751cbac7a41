/*
 * Contract for model nodes: cloning, visitor traversal and a table of metadata keyed by string,
 * with constants naming the standard keys. In ModelBase, setting null data removes the key.
 * getConfiguration reads the KEY_SOURCE_CONFIG entry.
 */
package de.dorlaza.jiac.common.aamm;

public interface IModelBase extends Cloneable {

	public static final String KEY_SOURCE_FILE = "model-source-file";

	public static final String KEY_NAMESPACE = "model-part-namespace";

	public static final String KEY_REFERENCE_NAMESPACE = "model-reference-namespace";

	public static final String KEY_REFERENCE_LOCAL_IDENTIFIER = "model-reference-local-identifier";

	public static final String KEY_SOURCE_CONFIG = "model-parent-reference";

	public void copyMetaData(IModelBase target);

	public void apply(IModelVisitor visitor);

	void setMetaData(String key, Object data);

	ISingleFileConfiguration getConfiguration();

	public Object getMetaData(String key);

	/**
	 * Composite nodes pass the visitor to themselves first, then to each non-null child list and
	 * reference.
	 */
	public static interface IModelVisitor {

		abstract void visitModel(IModelBase model);

	}

	public Object clone();

}
