// Stand-in for kotlinx-coroutines' CoroutineScope(context) (under the tree's name scopes.ScopeFactory):
// a scope made of a job handle and a dispatcher.
package scopes;

public final class ScopeFactory {
    public final Object handle;
    public final Object dispatcher;

    private ScopeFactory(Object handle, Object dispatcher) {
        this.handle = handle;
        this.dispatcher = dispatcher;
    }

    /**
     * Only holds both; CoroutineScope(context) also adds a Job when the context has none.
     */
    public static ScopeFactory scopeOf(Object handle, Object dispatcher) {
        return new ScopeFactory(handle, dispatcher);
    }
}
