// Stand-in for Firebase's ComponentRegistrarProcessor (com.google.firebase.components, under the tree's name registry).
package registry;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface RegistrarProcessor {
    List processRegistrar(ComponentRegistrar registrar);
}
