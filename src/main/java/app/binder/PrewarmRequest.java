/*
 * Immutable value object describing one pre-warm request: target package, referrer, extra query
 * parameters and a window token. Equality and hashing use all four fields, so two requests built
 * from equal values behave as the same map key or set element. Only the window token may be null;
 * the other three are dereferenced directly in equals, hashCode and toString and must be non-null.
 */
package app.binder;

import android.os.IBinder;

import java.util.Map;

/**
 * A pre-warm request.
 */
public final class PrewarmRequest {

    public final String targetAppPackageName;
    public final String referrer;
    public final Map extraQueryParams;
    /**
     * Optional: null is accepted and equals only another null token.
     */
    public final IBinder windowToken;

    public PrewarmRequest(
            String targetAppPackageName,
            String referrer,
            Map extraQueryParams,
            IBinder windowToken) {
        this.targetAppPackageName = targetAppPackageName;
        this.referrer = referrer;
        this.extraQueryParams = extraQueryParams;
        this.windowToken = windowToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PrewarmRequest) {
            PrewarmRequest that = (PrewarmRequest) obj;
            IBinder otherWindowToken = that.windowToken;
            // The parameter maps must compare equal by content through Map.equals, not by
            // identity.
            return (this.targetAppPackageName.equals(that.targetAppPackageName) && this.referrer.equals(that.referrer) && this.extraQueryParams.equals(that.extraQueryParams) && (this.windowToken == null ? otherWindowToken == null : this.windowToken.equals(otherWindowToken)));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and then XORs the next field's hash, so field order
        // matters; for example, swapping the package and referrer values usually changes the
        // result.
        int h = 1 * 1000003;
        h = h ^ this.targetAppPackageName.hashCode();
        h = (h * 1000003) ^ this.referrer.hashCode();
        h = (h * 1000003) ^ this.extraQueryParams.hashCode();
        // A null token contributes 0, matching the null-equals-null rule in equals.
        h = (h * 1000003) ^ (this.windowToken == null ? 0 : this.windowToken.hashCode());
        return h;
    }

    @Override
    public final String toString() {
        String extraQueryParamsString = this.extraQueryParams.toString();
        // String.valueOf prints a null token as "null" instead of throwing.
        String windowTokenString = String.valueOf(this.windowToken);
        return "HsdpPrewarmRequest{targetAppPackageName=" + this.targetAppPackageName + ", referrer=" + this.referrer + ", extraQueryParams=" + extraQueryParamsString + ", windowToken=" + windowTokenString + "}";
    }
}
