/*
 * Measures time as nanoseconds elapsed since the origin TimeBase captures when its class loads,
 * wrapping each reading in a ValueTimeMark. toString returns a fixed label for kind 0, the kind of
 * the ZERO instance.
 */
package duration;

public final class NanoTimeSource implements TimeSource {

    public static final NanoTimeSource ZERO = new NanoTimeSource(0);

    public final int kind;

    public NanoTimeSource(int kind) {
        this.kind = kind;
    }

    @Override
    public ValueTimeMark now() {
        final int zeroValue = TimeBase.zeroValue;
        // Subtracting nanoTime values gives a correct difference even across numeric overflow, but
        // readings only compare within one process run.
        long diff = System.nanoTime() - TimeBase.startNanos;
        return new ValueTimeMark(diff);
    }

    @Override
    public String toString() {
        switch (kind){
        case 0: {
            final int zeroValue = TimeBase.zeroValue;
            return "TimeSource(System.nanoTime())";
        }
        default:
            return super.toString();
        }
    }
}
