// Stand-in for Firebase's Component (com.google.firebase.components, under the tree's name registry): a named factory with its interfaces and dependencies.
package registry;

import java.util.Set;

public final class Component {
    public final String name;
    public final Set providedInterfaces;
    public final Set dependencies;
    public final int instantiation;
    public final int kind;
    public final ComponentFactory factory;
    public final Set publishedEvents;

    public Component(String name, Set providedInterfaces, Set dependencies, int instantiation, int kind, ComponentFactory factory, Set publishedEvents) {
        this.name = name;
        this.providedInterfaces = providedInterfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.kind = kind;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
