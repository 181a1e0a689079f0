// Stand-in for Firebase's ComponentContainer (com.google.firebase.components, under the tree's name core).
package core;

import app.suppliers.ResultProvider;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    ResultProvider getProvider(Class<?> type);
}
