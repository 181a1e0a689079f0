// Stand-in for Firebase's ComponentFactory (com.google.firebase.components, under the tree's name registry).
package registry;

import core.ComponentContainer;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
