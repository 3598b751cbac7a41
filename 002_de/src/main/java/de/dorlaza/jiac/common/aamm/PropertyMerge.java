package de.dorlaza.jiac.common.aamm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merges a property of a parent element into a child element.
 */
final class PropertyMerge {

	private PropertyMerge() {
	}

	/**
	 * A child inherits a copy of the parent's property when it has none of that name. A
	 * collection property of the child that says <code>append</code> gets the parent's items
	 * before its own (map entries only for keys the child lacks) and no longer appends; otherwise
	 * the child's own property wins.
	 * 
	 * @param <C> the property type, <code>O</code>/<code>R</code>/<code>V</code> its object,
	 *            reference and value elements as <code>OI</code>/<code>RI</code>/<code>VI</code>
	 */
	@SuppressWarnings("unchecked")
	static <C extends IPropertyType, O extends OI, OI, R extends RI, RI, V extends VI, VI> void mergePropertyIntoChild(
			C property, IComplexType child) {
		// The first property with a matching name ends the merge; later ones with that name are
		// not looked at.
		for (IPropertyType own : child.getProperties()) {
			if (!property.getName().equals(own.getName())) {
				continue;
			}
			if (own instanceof ICollectionType && property instanceof ICollectionType
					&& ((ICollectionType) own).isAppend()) {
				// A collection that is not a ListPropertyType is treated as a MapPropertyType.
				final List<IModelBase> target = (List<IModelBase>) (own instanceof ListPropertyType
						? ((ListPropertyType) own).getItems() : ((MapPropertyType) own).getEntries());
				final Set<String> keys = new HashSet<String>();
				for (IModelBase element : target) {
					if (element instanceof IEntryType) {
						keys.add(((IEntryType) element).getKey());
					}
				}
				// The index grows with each insert, so parent items keep their order ahead of the
				// child's: parent [a, b] and child [c] become [a, b, c].
				int index = 0;
				for (IModelBase element : (ICollectionType) property) {
					// Items without a key are always copied; an entry is skipped when the child
					// already has its key.
					if (!(element instanceof IEntryType) || !keys.contains(((IEntryType) element).getKey())) {
						target.add(index++, (IModelBase) element.clone());
					}
				}
				// the child now holds the merged whole, so merging again adds nothing
				((ICollectionType) own).setAppend(null);
			}
			return;
		}
		// The parent's property is cloned so it is not shared with the child.
		child.getProperties().add((IPropertyType) property.clone());
	}
}
