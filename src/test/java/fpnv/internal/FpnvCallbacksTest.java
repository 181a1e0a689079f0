package fpnv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.pnv.CapabilityList;
import com.google.firebase.pnv.VerificationSupportResult;
import com.google.firebase.pnv.g0_2;

import com.google.firebase.pnv.internal.FirebasePhoneNumberVerificationRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FpnvCallbacksTest {

    // The verification service's reply to a support-info request, as it parcels it.
    private static Parcel reply(Status status, CapabilityList info, boolean trailing) {
        // The reply is laid out as: interface token, 1 for a present status, the status, 1 or 0
        // for whether info follows, the info, and a final int 0. trailing adds an extra int that
        // is never read.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.firebase.pnv.internal.IFpnvCallbacks");
        data.writeInt(1);
        status.writeToParcel(data, 0);
        if (info == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            info.writeToParcel(data, 0);
        }
        data.writeInt(0);
        if (trailing) {
            data.writeInt(7);
        }
        // Rewinds the parcel so onTransact reads from the start.
        data.setDataPosition(0);
        return data;
    }

    private static CapabilityList capabilities(g0_2... items) {
        return new CapabilityList(new ArrayList<>(List.of(items)));
    }

    // A support-info reply completes the caller's task: with the carriers' capabilities on success
    // (mapped to one result per carrier, status kept), with an ApiException of the status on failure;
    // a reply with bytes left over is refused, and an unknown capability status fails the mapping.
    @Test
    public void supportInfoReplyCompletesTheTask() throws RemoteException {
        TaskCompletionSource<Object> ok = new TaskCompletionSource<>();
        // Transaction 3 carries the support-info reply, and status 0 completes the task with the
        // capability list.
        assertTrue(new FpnvCallbacks(ok).onTransact(3, reply(new Status(0, null), capabilities(new g0_2(1, "carrier-a", 2), new g0_2(2, "carrier-b", 0)), false), null, 0));
        List<VerificationSupportResult> results = VerificationSupportResultMapper.instance.invoke((CapabilityList) ok.getResult());
        // Results compare by value, one per carrier, in list order.
        assertEquals(List.of(new VerificationSupportResult(1, "carrier-a", 2), new VerificationSupportResult(2, "carrier-b", 0)), results);

        TaskCompletionSource<Object> denied = new TaskCompletionSource<>();
        // With a failure status no info is written, and the task fails with an ApiException
        // holding code 17.
        new FpnvCallbacks(denied).onTransact(3, reply(new Status(17, "API unavailable"), null, false), null, 0);
        assertTrue(denied.getException() instanceof ApiException);
        assertEquals(17, ((ApiException) denied.getException()).status.statusCode);

        try {
            // Bytes left after the reply make onTransact throw instead of completing the task.
            new FpnvCallbacks(new TaskCompletionSource<>()).onTransact(3, reply(new Status(0, null), capabilities(), true), null, 0);
            fail("left-over bytes are refused");
        } catch (BadParcelableException expected) {
        }
        try {
            // Only the shown statuses 0 and 2 map. Status 5 makes the mapping throw.
            VerificationSupportResultMapper.instance.invoke(capabilities(new g0_2(1, "carrier-a", 5)));
            fail("status 5 is unknown");
        } catch (IllegalStateException expected) {
        }
    }

    // The registrar provides the verification client, needing the app, and builds it from the app's
    // context with the verification API.
    @Test
    public void registrarBuildsTheClientFromTheApp() {
        List<?> components = new FirebasePhoneNumberVerificationRegistrar().getComponents();
        assertEquals(1, components.size());
        registry.Component<?> component = (registry.Component<?>) components.get(0);
        assertEquals(Collections.singleton(PhoneNumberVerification.class), component.providedInterfaces);
        registry.Dependency dependency = (registry.Dependency) component.dependencies.iterator().next();
        assertEquals(firebase.FirebaseApp.class, dependency.type);
        assertTrue(dependency.required);

        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        firebase.FirebaseApp app = new firebase.FirebaseApp(context, new firebase.FirebaseApp.Options("1:42:android:0", "key"));
        // get casts the app to whatever type is asked for, and providers are null. The test passes
        // only if the factory asks for nothing but the app.
        Object client = component.factory.create(new core.ComponentContainer() {
            @Override
            public <T> T get(Class<T> type) {
                return type.cast(app);
            }

            @Override
            public app.suppliers.ResultProvider getProvider(Class<?> type) {
                return null;
            }
        });
        FirebasePhoneNumberVerificationImpl impl = (FirebasePhoneNumberVerificationImpl) client;
        // The client is built from the app's application context, not from the context passed to
        // the app.
        assertEquals(app.applicationContext, impl.callbacks.context);
        assertEquals(pnv.VerificationApi.API, impl.callbacks.api);
    }
}
