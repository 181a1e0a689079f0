package components;

/**
 * A slot that a provider is installed in once; until then it holds the handler waiting for it.
 */
public final class ProvideSlot<T> {
    public static final Object EMPTY_PROVIDER = new Object();

    public Object delegate = EMPTY_PROVIDER;
    public T handler;
}
