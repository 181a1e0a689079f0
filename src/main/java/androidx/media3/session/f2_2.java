/*
 * Binds a session stub and two indexes to three callback interfaces, each of which forwards both
 * indexes unchanged, in the same order, to its own static stub method.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

import java.util.List;

public final class f2_2 implements MediaSessionStub.ControllerPlayerTask, MediaSessionStub.MediaItemPlayerTask, Consumer {
    public final MediaSessionStub a;
    public final int b;
    public final int c;

    public f2_2(MediaSessionStub mediaSessionStub, int fromIndex, int toIndex) {
        this.a = mediaSessionStub;
        this.b = fromIndex;
        this.c = toIndex;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object value) {
        int toIndex = this.c;
        PlayerWrapper playerWrapper = (PlayerWrapper) value;
        MediaSessionStub.J1(this.a, this.b, toIndex, playerWrapper);
    }

    @Override // androidx.media3.session.MediaSessionStub.ControllerPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        MediaSessionStub.z0(this.a, this.b, this.c, playerWrapper, controllerInfo);
    }

    @Override // androidx.media3.session.MediaSessionStub.MediaItemPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        MediaSessionStub.a1(this.a, this.b, this.c, playerWrapper, controllerInfo, list);
    }
}
