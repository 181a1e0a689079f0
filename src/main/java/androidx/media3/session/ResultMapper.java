/*
 * Value mapper that combines a fixed int with the incoming value through one of nine static
 * factories on ConnectionState or LibraryResult, chosen by mode.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.MediaItem;

public final class ResultMapper implements AsyncValueHolder.ValueMapper {
    public final int mode;
    public final int sequence;

    /**
     * The arguments are (sequence, mode), the reverse of the field order.
     */
    public ResultMapper(int i, int i2) {
        this.mode = i2;
        this.sequence = i;
    }

    @Override // androidx.media3.session.AsyncValueHolder.ValueMapper
    public final Object apply(Object obj) {
        // Modes 0 to 2 and 7 cast the input to a Bundle, 3 to 6 to a CommandButton, and 8 or any
        // other value to a MediaItem. For example, new ResultMapper(5, 3).apply(button) returns
        // ConnectionState.c(5, button).
        switch (this.mode) {
            case 0:
                return ConnectionState.d(this.sequence, (Bundle) obj);
            case 1:
                return ConnectionState.f(this.sequence, (Bundle) obj);
            case 2:
                return ConnectionState.a(this.sequence, (Bundle) obj);
            case 3:
                return ConnectionState.c(this.sequence, (CommandButton) obj);
            case 4:
                return ConnectionState.g(this.sequence, (CommandButton) obj);
            case 5:
                return ConnectionState.b(this.sequence, (CommandButton) obj);
            case 6:
                return ConnectionState.e(this.sequence, (CommandButton) obj);
            case 7:
                return LibraryResult.a(this.sequence, (Bundle) obj);
            default:
                return LibraryResult.b(this.sequence, (MediaItem) obj);
        }
    }
}
