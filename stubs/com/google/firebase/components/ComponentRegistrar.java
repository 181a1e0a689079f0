// Stand-in for Firebase's com.google.firebase.components.ComponentRegistrar (Firebase is not in the build).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<?> getComponents();
}
