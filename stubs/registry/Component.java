// Stand-in for Firebase's Component (com.google.firebase.components, under the tree's name registry): a named factory with its interfaces and dependencies.
package registry;

import java.util.Set;

public final class Component<T> {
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

    // A builder of a component that provides type, as the registrars write it.
    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        private final Set providedInterfaces = new java.util.HashSet();
        private final Set dependencies = new java.util.HashSet();
        private ComponentFactory factory;

        Builder(Class<T> type) {
            providedInterfaces.add(type);
        }

        /**
         * No check here; Firebase's add throws IllegalArgumentException when a component depends
         * on a type it provides itself.
         */
        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<>(null, providedInterfaces, dependencies, 0, 0, factory, new java.util.HashSet());
        }
    }
}
