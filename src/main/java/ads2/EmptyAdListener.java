/*
 * Supplies an AdListener that overrides nothing, so every ad event is ignored.
 */
package ads2;

import com.google.android.gms.ads.AdListener;

public final class EmptyAdListener extends AdListener {
}
