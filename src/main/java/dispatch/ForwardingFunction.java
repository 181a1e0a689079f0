/*
 * Adapts a Kotlin one-argument function to three fixed targets. invoke casts the three stored
 * objects and the incoming argument to the types one target expects, then returns that target's
 * result.
 */
package dispatch;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController;

import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hd;
import com.inmobi.media.cf;
import com.inmobi.media.xb;

import app.jobs.JobHandle;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class ForwardingFunction implements Function1 {
    /**
     * Selects the target: 0 goes to SignalCredentialStateController.e, 1 to Hd.a, and any other
     * value to xb.a.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ForwardingFunction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p) {
        // The incoming argument is always the target's last parameter. It is cast to the
        // SignalCredentialStateResponse, InMobiNative or Throwable type that target takes, so a
        // mismatched argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return SignalCredentialStateController.e((Executor)this.first, (SignalCredentialStateController)this.second, (CredentialManagerCallback)this.third, (SignalCredentialStateResponse)p);
            case 1:
                return Hd.a((Hd)this.first, (cf)this.second, (AdMetaInfo)this.third, (InMobiNative)p);
            default:
                return xb.a((xb)this.first, (String)this.second, (JobHandle)this.third, (Throwable)p);
        }
    }
}
