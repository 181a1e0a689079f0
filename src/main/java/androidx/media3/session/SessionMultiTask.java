/*
 * General task holding a mode and two untyped slots, usable through seven callback interfaces.
 * These cover listener and player-wrapper consumers, a player listener event, session and
 * controller remote tasks, a controller stub task and two stub session tasks. Each entry point
 * casts first and second to the types its chosen target needs, so the mode picked at construction
 * must suit the interface the caller invokes. Mode numbers are spread across entry points, and
 * most switches send every mode outside their own cases to a default.
 */
package androidx.media3.session;

import android.app.PendingIntent;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.session.legacy.MediaDescriptionCompat;

public final class SessionMultiTask implements Consumer, MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event, MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask, MediaSessionLegacyStub.SessionTask, MediaSessionStub.SessionTask {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * General form: the mode is the last argument, and the slots are stored without type checks.
     */
    public SessionMultiTask(Object obj, Object obj2, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes mode 19 and stores the rating in first and the string in second, the reverse of the
     * argument order. That is the layout case 19 of the MediaSessionStub task reads back.
     */
    public SessionMultiTask(String str, Rating rating) {
        this.mode = 19;
        this.second = str;
        this.first = rating;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Modes 0, 1, 8, 9, 11, 17 and 18 are listed; every other mode reaches U0, which casts
        // second to a Surface.
        switch (this.mode) {
            case 0:
                MediaBrowserImplLegacy$2.a((MediaBrowserImplLegacy$2) this.first, (String) this.second, (MediaBrowser.Listener) obj);
                return;
            case 1:
                MediaControllerImplBase.v1((MediaControllerImplBase) this.first, (SessionCommands) this.second, (MediaController.Listener) obj);
                return;
            case 8:
                MediaControllerImplBase.k0((MediaControllerImplBase) this.first, (PendingIntent) this.second, (MediaController.Listener) obj);
                return;
            case 9:
                MediaControllerImplBase.d1((MediaControllerImplBase) this.first, (SessionError) this.second, (MediaController.Listener) obj);
                return;
            case 11:
                MediaControllerImplLegacy.s((MediaControllerImplLegacy) this.first, (MediaControllerImplLegacy.LegacyPlayerInfo) this.second, (MediaController.Listener) obj);
                return;
            case 17:
                MediaSessionStub.y0((MediaSessionStub) this.first, (TrackSelectionParameters) this.second, (PlayerWrapper) obj);
                return;
            case 18:
                MediaSessionStub.K1((MediaSessionStub) this.first, (MediaSession.ControllerInfo) this.second, (PlayerWrapper) obj);
                return;
            default:
                MediaSessionStub.U0((MediaSessionStub) this.first, (Surface) this.second, (PlayerWrapper) obj);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Mode 7 passes a MediaItem and an Integer to j. Every other mode takes the legacy
        // controller path and casts first to its ControllerInfo.
        switch (this.mode) {
            case 7:
                MediaControllerImplBase.j((MediaItem) this.first, (Integer) this.second, (Player.Listener) obj);
                return;
            default:
                MediaControllerImplLegacy.r((MediaControllerImplLegacy.ControllerInfo) this.first, (Integer) this.second, (Player.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        // Mode 19 comes from the (String, Rating) constructor. Mode 20 pairs a session task with a
        // media-items-with-start-position player task, and any other mode pairs one with a
        // single-item player task. Each case returns what its MediaSessionStub method returns.
        switch (this.mode) {
            case 19:
                return MediaSessionStub.F0((String) this.second, (Rating) this.first, mediaSessionImpl, controllerInfo, i);
            case 20:
                return MediaSessionStub.D0((MediaSessionStub.SessionTask) this.first, (MediaSessionStub.MediaItemsWithStartPositionPlayerTask) this.second, mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.L0((MediaSessionStub.SessionTask) this.first, (MediaSessionStub.MediaItemPlayerTask) this.second, mediaSessionImpl, controllerInfo, i);
        }
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) {
        // Modes 2 to 5 are explicit, each with a different type in second; the rest fall to Q0
        // with MediaMetadata.
        switch (this.mode) {
            case 2:
                MediaControllerImplBase.n0((MediaControllerImplBase) this.first, (TrackSelectionParameters) this.second, iMediaSession, i);
                return;
            case 3:
                MediaControllerImplBase.U0((MediaControllerImplBase) this.first, (Rating) this.second, iMediaSession, i);
                return;
            case 4:
                MediaControllerImplBase.p1((MediaControllerImplBase) this.first, (PlaybackParameters) this.second, iMediaSession, i);
                return;
            case 5:
                MediaControllerImplBase.O0((MediaControllerImplBase) this.first, (Surface) this.second, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.Q0((MediaControllerImplBase) this.first, (MediaMetadata) this.second, iMediaSession, i);
                return;
        }
    }

    @Override // androidx.media3.session.MediaControllerStub.ControllerTask
    public void run(MediaControllerImplBase mediaControllerImplBase) {
        // Ignores mode and expects a PlayerInfo with its bundling exclusions.
        MediaControllerStub.z0((PlayerInfo) this.first, (PlayerInfo.BundlingExclusions) this.second, mediaControllerImplBase);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) {
        // Ignores mode and passes both wrappers in stored order, ahead of the callback and the
        // int.
        MediaSessionImpl.h((PlayerWrapper) this.first, (PlayerWrapper) this.second, controllerCb, i);
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public void run(MediaSession.ControllerInfo controllerInfo) {
        // Mode 14 sends a Rating, 15 sends a MediaDescriptionCompat, and any other mode sends a
        // CommandButton, each with the controller info given to run.
        switch (this.mode) {
            case 14:
                MediaSessionLegacyStub.s((MediaSessionLegacyStub) this.first, (Rating) this.second, controllerInfo);
                return;
            case 15:
                MediaSessionLegacyStub.E((MediaSessionLegacyStub) this.first, (MediaDescriptionCompat) this.second, controllerInfo);
                return;
            default:
                MediaSessionLegacyStub.x((MediaSessionLegacyStub) this.first, (CommandButton) this.second, controllerInfo);
                return;
        }
    }
}
