/*
 * Sends an index and a media item through the base controller to the remote session, calling p for
 * tag 0 and Q for any other tag.
 */
package androidx.media3.session;

import androidx.media3.common.MediaItem;

public final class h_2 implements MediaControllerImplBase.RemoteSessionTask {
    // Selects the callback that run() forwards to.
    public final int a;
    public final MediaControllerImplBase b;
    public final int c;
    public final MediaItem d;

    public h_2(MediaControllerImplBase mediaControllerImplBase, int index, MediaItem mediaItem, int type) {
        this.a = type;
        this.b = mediaControllerImplBase;
        this.c = index;
        this.d = mediaItem;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int seq) {
        switch (this.a) {
            case 0: {
                int index = this.c;
                MediaItem mediaItem = this.d;
                MediaControllerImplBase.p(this.b, index, mediaItem, iMediaSession, seq);
                return;
            }
            default: {
                int index = this.c;
                MediaItem mediaItem = this.d;
                MediaControllerImplBase.Q(this.b, index, mediaItem, iMediaSession, seq);
                return;
            }
        }
    }
}
