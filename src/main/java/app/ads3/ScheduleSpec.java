/*
 * Parses a "name,time,count" string such as "x,1000,3" into its three fields. It sets invalid when
 * the split yields other than three parts or either number fails to parse. Because split drops
 * trailing empty strings, "x,1000," is invalid.
 */
package app.ads3;

public final class ScheduleSpec {
    public boolean invalid;
    public String name;
    public long time;
    public int count;

    public ScheduleSpec(String spec) {
        String[] parts = spec.split(",");
        if (parts.length == 3) {
            this.name = parts[0];
            try {
                this.time = Long.parseLong(parts[1]);
                this.count = Integer.parseInt(parts[2]);
            } catch (Exception ignored) {
                this.invalid = true;
            }
        } else {
            this.invalid = true;
        }
    }
}
