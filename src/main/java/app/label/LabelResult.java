/*
 * Immutable value holding one label's text, confidence, index and mid, with equality, hashing and
 * a readable string all built from these four fields.
 */
package app.label;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_vision_label_common.zzd;
import com.google.android.gms.internal.mlkit_vision_label_common.zze;
import com.google.android.gms.internal.mlkit_vision_label_common.zzi;

public final class LabelResult {
    public final float confidence;
    public final String mid;
    public final int index;
    public final String text;

    public LabelResult(int index, String text, float confidence, String mid) {
        // The stored text is the value returned by zzi.zza, not the argument as given, and equals
        // and hashCode work on that stored value.
        this.text = zzi.zza(text);
        this.confidence = confidence;
        this.index = index;
        this.mid = mid;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LabelResult)) {
            return false;
        }
        LabelResult labelResult = (LabelResult) obj;
        // Float.compare is used instead of == so that NaN confidences count as equal and 0.0 and
        // -0.0 differ, which keeps equals consistent with hashing the boxed Float.
        if (!(Objects.equal(this.text, labelResult.text) && Float.compare(this.confidence, labelResult.confidence) == 0 && this.index == labelResult.index && Objects.equal(this.mid, labelResult.mid))) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, so equal labels share a hash.
        return Objects.hashCode(this.text, Float.valueOf(this.confidence), Integer.valueOf(this.index), this.mid);
    }

    @Override
    public final String toString() {
        zzd helper = zze.zza(this);
        helper.zzc("text", this.text);
        helper.zza("confidence", this.confidence);
        helper.zzb("index", this.index);
        helper.zzc("mid", this.mid);
        return helper.toString();
    }
}
