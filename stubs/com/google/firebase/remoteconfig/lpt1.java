// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served here), under the
// short name the tree calls it by; con is its Builder and c() builds it.
package com.google.firebase.remoteconfig;

public class lpt1 {
    public static class con {
        public lpt1 c() {
            return new lpt1();
        }
    }
}
