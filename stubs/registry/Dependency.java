// Stand-in for Firebase's Dependency (com.google.firebase.components, under the tree's name registry): a
// component's need for another type.
package registry;

public final class Dependency {
    public final Class<?> type;
    public final boolean required;

    private Dependency(Class<?> type, boolean required) {
        this.type = type;
        this.required = required;
    }

    public static Dependency required(Class<?> type) {
        return new Dependency(type, true);
    }
}
