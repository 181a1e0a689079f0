package com.google.firebase.messaging;

import app.core.TaskLock;

import java.io.IOException;

// Stand-in for Firebase Messaging (com.google.firebase:firebase-messaging): there is no messaging
// service here, so asking for the token (short name a) fails as the library does without one.
public class FirebaseMessaging {
    public static TaskLock n;

    public String a() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
