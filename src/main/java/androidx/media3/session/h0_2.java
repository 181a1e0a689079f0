/*
 * Delivers one legacy controller info to a player listener through one of thirteen static methods
 * of the legacy controller, chosen by the tag. The instance is an event for a listener set, so
 * invoke() runs once per registered listener with the same stored info.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class h0_2 implements ListenerSet.Event {
    // Selects the callback that invoke() forwards to.
    public final int a;
    /**
     * Never changes after construction, so one event passes this same object to every listener it
     * reaches.
     */
    public final MediaControllerImplLegacy.ControllerInfo b;

    public h0_2(MediaControllerImplLegacy.ControllerInfo controllerInfo, int type) {
        this.a = type;
        this.b = controllerInfo;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        // Every branch casts the listener to Player.Listener, so the set must hold only objects of
        // that type.
        switch (this.a) {
            case 0:
                MediaControllerImplLegacy.f(this.b, (Player.Listener) listener);
                return;
            case 1:
                MediaControllerImplLegacy.k(this.b, (Player.Listener) listener);
                return;
            case 2:
                MediaControllerImplLegacy.g(this.b, (Player.Listener) listener);
                return;
            case 3:
                MediaControllerImplLegacy.t(this.b, (Player.Listener) listener);
                return;
            case 4:
                MediaControllerImplLegacy.B(this.b, (Player.Listener) listener);
                return;
            case 5:
                MediaControllerImplLegacy.j(this.b, (Player.Listener) listener);
                return;
            case 6:
                MediaControllerImplLegacy.w(this.b, (Player.Listener) listener);
                return;
            case 7:
                MediaControllerImplLegacy.a(this.b, (Player.Listener) listener);
                return;
            case 8:
                MediaControllerImplLegacy.p(this.b, (Player.Listener) listener);
                return;
            case 9:
                MediaControllerImplLegacy.o(this.b, (Player.Listener) listener);
                return;
            case 10:
                MediaControllerImplLegacy.z(this.b, (Player.Listener) listener);
                return;
            case 11:
                MediaControllerImplLegacy.d(this.b, (Player.Listener) listener);
                return;
            default:
                MediaControllerImplLegacy.A(this.b, (Player.Listener) listener);
                return;
        }
    }
}
