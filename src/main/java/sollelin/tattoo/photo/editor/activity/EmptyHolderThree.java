/*
 * A final class with no members, holding no state or behavior.
 */
package sollelin.tattoo.photo.editor.activity;

public final class EmptyHolderThree {
}
