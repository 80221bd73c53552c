/*
 * A final class with no members; it has no state or behavior.
 */
package sollelin.tattoo.photo.editor.activity;

public final class EmptyHolderTwo {
}
