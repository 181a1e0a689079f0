/*
 * Base for values that carry one float score copied from a GainProcessor's gain; equality and
 * hashing include the concrete class, so two different subclasses with the same score never
 * compare equal.
 */
package app.label;

import app.audio.GainProcessor;

import com.google.android.gms.common.internal.Objects;

public abstract class ScoreBase {
    public final float score;

    /**
     * The gain is read once, here, and later changes to the processor do not affect score.
     */
    public ScoreBase(GainProcessor commandProgram) {
        this.score = commandProgram.gain;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ScoreBase)) {
            return false;
        }
        ScoreBase scoreBase = (ScoreBase) obj;
        if (getClass().equals(scoreBase.getClass()) && Float.compare(this.score, scoreBase.score) == 0 && Objects.equal(null, null)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(getClass(), Float.valueOf(this.score), null);
    }
}
