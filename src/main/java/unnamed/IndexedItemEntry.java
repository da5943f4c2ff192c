package unnamed;

/**
 * Collision bucket of an IndexedItemSet name table (a Jackson symbol-table fragment); only its type
 * is referenced, as the element type of IndexedItemSet.children.
 */
public final class IndexedItemEntry {
}
