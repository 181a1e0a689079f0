package components;

import java.util.ArrayList;
import java.util.List;

import providers.ResultProvider;

/**
 * Providers collected until the values are wanted; once values exists, new providers are asked at
 * once and their values kept.
 */
public final class PendingQueue<T> {
    public final List<ResultProvider<T>> providers = new ArrayList<>();
    public List<T> values;
}
