package duration;

/**
 * Duration's companion object; kind is the constructor tag the merged classes carry.
 */
public final class DurationCompanion {
    public final int kind;

    public DurationCompanion(int kind) {
        this.kind = kind;
    }
}
