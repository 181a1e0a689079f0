// Stand-in for Tink's EngineWrapper (under the tree's name reflect): makes a crypto engine for a name and provider.
package reflect;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface InstanceConstructor {
    Object newInstance(String name, Provider provider) throws GeneralSecurityException;
}
