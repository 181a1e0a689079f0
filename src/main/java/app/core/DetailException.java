/*
 * Checked exception whose single-String constructor rejects an empty message through
 * Preconditions.checkNotEmpty, while the other constructors pass their message on without
 * checking.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;

public class DetailException extends Exception {
    public DetailException(String str) {
        super((String) Preconditions.checkNotEmpty(str, "Detail message must not be empty"));
    }

    public DetailException() {
    }

    public DetailException(String str, int i) {
        super(str);
    }

    public DetailException(String str, Throwable th) {
        super(str, th);
    }
}
