/*
 * Single-method function object that either forwards a Play services response to a credential
 * controller or, for id 1, applies an update to DataStore MutablePreferences. The four Object
 * fields hold whatever the chosen case needs and are cast back in invoke, so each id must be built
 * with arguments of the types its case casts to, or invoke throws ClassCastException. In the
 * preferences case it tracks a last-recorded value and a running count, and keeps the count from
 * passing 29 by evicting the smallest stored string; that case returns null.
 */
package app.credentials.callbacks;

import app.prefs.PreferenceSetStore;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.CredentialProviderController;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse;
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;
import com.google.android.gms.identitycredentials.CreateCredentialHandle;
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import app.flow.PreferenceReader;

import spanWrapper.ContextCallbackHolder;

public final class CredentialResultFunction implements ContextCallbackHolder {
    public final int id;
    /**
     * These are generic slots. In the controller cases they hold the callback, signal, executor
     * and controller. For id 1, owner is the PreferenceSetStore, cancellationSignal is the value
     * to record, executor is a key name, and callback is the string-set key.
     */
    public final Object callback;
    public final Object cancellationSignal;
    public final Object executor;
    public final Object owner;

    /**
     * Typed constructor for the controller cases; it fills the same slots as the untyped one
     * below.
     */
    public CredentialResultFunction(CancellationSignal signal, CredentialProviderController controller, Executor executor, CredentialManagerCallback credentialManagerCallback, int i) {
        this.id = i;
        this.cancellationSignal = signal;
        this.owner = controller;
        this.executor = executor;
        this.callback = credentialManagerCallback;
    }

    /**
     * Untyped constructor for cases whose slots carry non-controller data, as case 1 does.
     */
    public CredentialResultFunction(Object owner, Object cancellationSignal, Object executor, Object callback, int i) {
        this.id = i;
        this.owner = owner;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override // spanWrapper.ContextCallbackHolder
    public final Object invoke(Object input) {
        switch (this.id) {
            case 0:
                // Controller cases cast input to the response type for that request and pass along
                // the captured signal, executor and callback, returning the controller method's
                // result unchanged.
                return CredentialProviderCreateRestoreCredentialController.h((CredentialProviderCreateRestoreCredentialController) this.owner, (CancellationSignal) this.cancellationSignal, (Executor) this.executor, (CredentialManagerCallback) this.callback, (CreateRestoreCredentialResponse) input);
            case 1:
                PreferenceSetStore store = (PreferenceSetStore) this.owner;
                String value = (String) this.cancellationSignal;
                String keyName = (String) this.executor;
                Preferences.Key setKey = (Preferences.Key) this.callback;
                MutablePreferences mutablePreferences = (MutablePreferences) input;
                store.getClass();
                Long zero = 0L;
                String oldestKeyName = "";
                // When value equals the last recorded one, the count and last value are left
                // alone. The value is moved only if findSetKey finds it under a key whose name is
                // not keyName; then removeValue is called and value is added to setKey's set.
                if (((String) PreferenceReader.getOrDefault(mutablePreferences, PreferenceSetStore.lastValueKey, "")).equals(value)) {
                    Preferences.Key existingKey = PreferenceSetStore.findSetKey(mutablePreferences, value);
                    if (existingKey != null && !existingKey.getName().equals(keyName)) {
                        PreferenceSetStore.removeValue(mutablePreferences, value);
                        // The set is copied into a new HashSet so the one read from the
                        // preferences is not changed in place; the copy is then stored with set().
                        HashSet values = new HashSet((Collection) PreferenceReader.getOrDefault(mutablePreferences, setKey, new HashSet()));
                        values.add(value);
                        mutablePreferences.set(setKey, values);
                    }
                } else {
                    // For a new value, count is the number of values recorded so far, or 0 when
                    // the key is absent.
                    long count = ((Long) PreferenceReader.getOrDefault(mutablePreferences, PreferenceSetStore.countKey, zero)).longValue();
                    // Eviction runs only when count is 29. For example, with count 29 one string
                    // is evicted, count is set to 28, and the increment below stores 29 again, so
                    // this path never takes the count past 29.
                    if (1 + count == 30) {
                        // evict the smallest value found in any string set
                        long currentCount = ((Long) PreferenceReader.getOrDefault(mutablePreferences, PreferenceSetStore.countKey, zero)).longValue();
                        Set oldestSet = new HashSet();
                        String oldest = null;
                        // Every Set-valued entry is scanned, setKey's own set included. The
                        // smallest string by compareTo wins, and on a tie the first one seen is
                        // kept. If no set holds a string, oldest stays null and nothing is removed
                        // from any set.
                        for (Map.Entry<Preferences.Key<?>, Object> entry : mutablePreferences.asMap().entrySet()) {
                            if (entry.getValue() instanceof Set) {
                                Set candidates = (Set) entry.getValue();
                                Iterator iterator = candidates.iterator();
                                while (iterator.hasNext()) {
                                    String candidate = (String) iterator.next();
                                    if (oldest == null || oldest.compareTo(candidate) > 0) {
                                        oldest = candidate;
                                        oldestSet = candidates;
                                        oldestKeyName = entry.getKey().getName();
                                    }
                                }
                            }
                        }
                        HashSet trimmed = new HashSet(oldestSet);
                        trimmed.remove(oldest);
                        // The trimmed set is stored under a string-set key built from the found
                        // key's name, which replaces the entry it came from.
                        mutablePreferences.set(PreferencesKeys.stringSetKey(oldestKeyName), trimmed);
                        // Uses the count re-read above, so count is now one less than before the
                        // eviction.
                        count = currentCount - 1;
                        mutablePreferences.set(PreferenceSetStore.countKey, Long.valueOf(count));
                    }
                    HashSet updated = new HashSet((Collection) PreferenceReader.getOrDefault(mutablePreferences, setKey, new HashSet()));
                    updated.add(value);
                    mutablePreferences.set(setKey, updated);
                    // Count and last value are written after the set, so a repeat of this same
                    // value next time takes the first branch instead.
                    mutablePreferences.set(PreferenceSetStore.countKey, Long.valueOf(count + 1));
                    mutablePreferences.set(PreferenceSetStore.lastValueKey, value);
                }
                return null;
            case 2:
                return CredentialProviderGetRestoreCredentialController.j((CredentialProviderGetRestoreCredentialController) this.owner, (CancellationSignal) this.cancellationSignal, (Executor) this.executor, (CredentialManagerCallback) this.callback, (GetRestoreCredentialResponse) input);
            case 3:
                // Here the signal comes before the controller in the argument list, unlike cases 0
                // and 2; the default case follows the same order.
                return CreatePublicKeyCredentialController.v((CancellationSignal) this.cancellationSignal, (CreatePublicKeyCredentialController) this.owner, (Executor) this.executor, (CredentialManagerCallback) this.callback, (CreateCredentialHandle) input);
            default:
                return GetCredentialController.d((CancellationSignal) this.cancellationSignal, (GetCredentialController) this.owner, (Executor) this.executor, (CredentialManagerCallback) this.callback, (PendingGetCredentialHandle) input);
        }
    }
}
