package providers;

/**
 * Provides one value when asked.
 */
public interface ResultProvider<T> {
    T get();
}
