/*
 * Hands out a subscriber bound to one shared instance id store. The first call creates the store
 * from app preferences, and later calls reuse it for as long as it stays reachable. Calls may come
 * from several threads, so the lookup and the creation both happen under one class-wide lock.
 */
package app.core;

import app.combined.ConverterRegistry;

import storage.ConfigStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.messenger.ResponseCallback;
import org.telegram.ui.Wallet.WalletEngine;

/**
 * Type 0 builds an InstanceSubscriber. Every other type calls WalletEngine.performRequest with
 * the six fields reread positionally, so the field names only describe type 0.
 */
public final class InstanceIdCallable implements Callable {
    public final int type;
    public final Object context;
    public final Object executor;
    public final Object session;
    public final Object config;
    public final Object messaging;
    public final Object account;

    public InstanceIdCallable(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.type = i;
        this.context = obj;
        this.executor = obj2;
        this.session = obj3;
        this.config = obj4;
        this.messaging = obj5;
        this.account = obj6;
    }

    @Override
    public final Object call() {
        switch (this.type) {
            case 0:
                Context context = (Context) this.context;
                ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) this.executor;
                BannerEvent session2 = (BannerEvent) this.session;
                ConfigStore config2 = (ConfigStore) this.config;
                FirebaseMessaging messaging2 = (FirebaseMessaging) this.messaging;
                settings.Config account2 = (settings.Config) this.account;
                InstanceIdStore instanceIdStore;
                // Reuse the cached store while it is still reachable, else create and cache a new one.
                synchronized (InstanceIdStore.class) {
                    // The class lock keeps two concurrent calls from each building their own store
                    // and overwriting the cached reference.
                    WeakReference weakReference = InstanceIdStore.instanceRef;
                    if (weakReference != null) {
                        // The weak reference lets the store be collected once nothing else holds
                        // it; get then returns null and a fresh store is built.
                        instanceIdStore = (InstanceIdStore) weakReference.get();
                    } else {
                        instanceIdStore = null;
                    }
                    if (instanceIdStore == null) {
                        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to
                        // the app.
                        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                        instanceIdStore = new InstanceIdStore(sharedPreferences, executor);
                        // initStore runs before the reference is published, so no caller can
                        // obtain a store whose entry is still unset.
                        instanceIdStore.initStore();
                        InstanceIdStore.instanceRef = new WeakReference(instanceIdStore);
                    }
                }
                // Each call builds a new registry from the config, messaging and account objects;
                // only the store is shared.
                return new InstanceSubscriber(session2, instanceIdStore, new ConverterRegistry(config2, messaging2, account2), context, executor);
            default:
                // By cast order, the request gets an atomic flag, three strings and a response
                // callback, taken from the second through sixth fields.
                return WalletEngine.performRequest((WalletEngine) this.context, (AtomicBoolean) this.executor, (String) this.session, (String) this.config, (String) this.messaging, (ResponseCallback) this.account);
        }
    }
}
