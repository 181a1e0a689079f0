/*
 * Immutable value pairing a non-null status with a wait time in milliseconds, using both fields
 * for equality, hashing and string form.
 */
package app.transport;

import factories.LinearLayoutFactory;

public final class BackendResponse {
    public final BackendStatus status;
    public final long nextRequestWaitMillis;

    public BackendResponse(BackendStatus status, long nextRequestWaitMillis) {
        // Because status can never be null, equals and hashCode dereference it without checks.
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendResponse) {
            BackendResponse other = (BackendResponse) o;
            return this.status.equals(other.status) && this.nextRequestWaitMillis == other.nextRequestWaitMillis;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the status hash with the 1000003 multiplier, then XORs in the long wait folded to
        // 32 bits by XOR of its halves, as Long.hashCode does.
        int h = (this.status.hashCode() ^ 1000003) * 1000003;
        long j = this.nextRequestWaitMillis;
        return h ^ ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BackendResponse{status=");
        b.append(this.status);
        b.append(", nextRequestWaitMillis=");
        return LinearLayoutFactory.appendAndToString(this.nextRequestWaitMillis, "}", b);
    }
}
