/*
 * Marker interface with no members; ActionClickListener casts it to w before use.
 */
package app.chat.views;

public interface RowCallback {
}
