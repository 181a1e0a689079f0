package app.attach;

import android.text.Editable;

/**
 * Told by a {@link PageEditText} when the user has changed its text.
 */
public interface EditorListener {

    /**
     * The only required method. The others default to doing nothing.
     */
    void onTextEdited(Editable s);

    /**
     * The user is about to replace count characters with after new ones.
     */
    default void beforeTextChange(int count, int after) {
    }

    /**
     * A line break was typed into a field that takes none; it was taken out.
     */
    default void onLineBreak(PageEditText editText) {
    }

    /**
     * Text typed while the field hands its input over instead of taking it.
     */
    default void onTextTyped(CharSequence text) {
    }
}
