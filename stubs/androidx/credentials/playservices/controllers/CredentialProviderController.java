package androidx.credentials.playservices.controllers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

// Stand-in for the Play services credential provider's CredentialProviderController
// (androidx.credentials:credentials-play-services-auth), a sign-in service that signs no one in: its
// short-named calls do nothing and answer nothing.
public class CredentialProviderController {

    public static Object a(Function1 request, Ref.ObjectRef continuation) {
        return null;
    }

    public static Object b(Function1 request, Ref.ObjectRef continuation) {
        return null;
    }
}
