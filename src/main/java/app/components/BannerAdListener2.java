package app.components;

// The object whose collection the cleaner thread watches (AdAnalytics type 20).
public final class BannerAdListener2 {
    public final int kind;

    public BannerAdListener2(int kind) {
        this.kind = kind;
    }
}
