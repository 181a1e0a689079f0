/*
 * Stands for a job state with no handler list: getList always returns null. isActive reports the
 * flag given at construction, and toString shows that flag as Active or New.
 */
package app.jobs;

public final class EmptyJobState implements JobState {
    public final boolean active;

    public EmptyJobState(boolean active) {
        this.active = active;
    }

    @Override
    public final NodeList getList() {
        return null;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Empty{");
        return androidx.car.app.utils.com1_2.k(sb, this.active ? "Active" : "New", '}');
    }
}
