/*
 * Carries nothing but the kind given at construction, fixed for its whole life.
 */
package app.components;

// The object whose collection the cleaner thread watches (AdAnalytics type 20).
public final class CleanerSentinel {
    public final int kind;

    public CleanerSentinel(int kind) {
        this.kind = kind;
    }
}
