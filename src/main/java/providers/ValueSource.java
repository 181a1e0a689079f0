package providers;

// Makes a new value on each call (AdAnalytics.construct).
public interface ValueSource {
    Object construct();
}
