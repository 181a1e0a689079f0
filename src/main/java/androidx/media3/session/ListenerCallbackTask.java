/*
 * One object serves four callback interfaces, and each entry point reads the same three untyped
 * slots with its own casts. accept delivers to browser or controller listeners, and invoke
 * delivers to a player listener. The two run methods forward either to the base controller with a
 * session binder or to the legacy stub with controller info. Only accept and the binder run
 * consult mode, so the slot types must match the entry point the caller will use.
 */
package androidx.media3.session;

import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import java.util.List;

public final class ListenerCallbackTask implements Consumer, MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event, MediaSessionLegacyStub.SessionTask {
    public final int mode;
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * The slots are untyped; a wrong type shows up only as a ClassCastException when an entry
     * point casts it.
     */
    public ListenerCallbackTask(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Modes 0 and 1 go to browser subscription callbacks, and any other mode reaches the
        // controller callback. Each case passes a String and either a List or a Bundle.
        switch (this.mode) {
            case 0:
                MediaBrowserImplLegacy$2.b((MediaBrowserImplLegacy$2) this.first, (String) this.second, (List) this.third, (MediaBrowser.Listener) obj);
                return;
            case 1:
                MediaBrowserImplLegacy.SubscribeCallback.b((MediaBrowserImplLegacy.SubscribeCallback) this.first, (String) this.second, (Bundle) this.third, (MediaBrowser.Listener) obj);
                return;
            default:
                MediaControllerImplLegacy.ControllerCompatCallback.b((MediaControllerImplLegacy.ControllerCompatCallback) this.first, (String) this.second, (Bundle) this.third, (MediaController.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        MediaControllerImplLegacy.l((MediaControllerImplLegacy.ControllerInfo) this.first, (MediaControllerImplLegacy.ControllerInfo) this.second, (Integer) this.third, (Player.Listener) obj);
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) {
        // Mode 2 sends a String and a Rating to L0. Any other mode, including 0 and 1, sends a
        // SessionCommand and a Bundle to w0.
        switch (this.mode) {
            case 2:
                MediaControllerImplBase.L0((MediaControllerImplBase) this.first, (String) this.second, (Rating) this.third, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.w0((MediaControllerImplBase) this.first, (SessionCommand) this.second, (Bundle) this.third, iMediaSession, i);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public void run(MediaSession.ControllerInfo controllerInfo) {
        MediaSessionLegacyStub.j((MediaSessionLegacyStub) this.first, (SessionCommand) this.second, (Bundle) this.third, controllerInfo);
    }
}
