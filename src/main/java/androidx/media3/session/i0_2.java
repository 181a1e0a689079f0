/*
 * Delivers a legacy controller's state to a MediaController.Listener by passing the controller,
 * the stored info and the listener to one of four static methods chosen by the tag.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class i0_2 implements Consumer {
    // Selects the callback that accept() forwards to.
    public final int a;
    public final MediaControllerImplLegacy b;
    /**
     * Fixed at construction, so each accept() call passes this same object however many times it
     * runs.
     */
    public final MediaControllerImplLegacy.ControllerInfo c;

    public i0_2(MediaControllerImplLegacy mediaControllerImplLegacy, MediaControllerImplLegacy.ControllerInfo controllerInfo, int type) {
        this.a = type;
        this.b = mediaControllerImplLegacy;
        this.c = controllerInfo;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object value) {
        switch (this.a) {
            case 0: {
                MediaControllerImplLegacy.ControllerInfo controllerInfo = this.c;
                MediaController.Listener listener = (MediaController.Listener) value;
                MediaControllerImplLegacy.q(this.b, controllerInfo, listener);
                return;
            }
            case 1: {
                MediaControllerImplLegacy.ControllerInfo controllerInfo = this.c;
                MediaController.Listener listener = (MediaController.Listener) value;
                MediaControllerImplLegacy.u(this.b, controllerInfo, listener);
                return;
            }
            case 2: {
                MediaControllerImplLegacy.ControllerInfo controllerInfo = this.c;
                MediaController.Listener listener = (MediaController.Listener) value;
                MediaControllerImplLegacy.h(this.b, controllerInfo, listener);
                return;
            }
            default: {
                MediaControllerImplLegacy.ControllerInfo controllerInfo = this.c;
                MediaController.Listener listener = (MediaController.Listener) value;
                MediaControllerImplLegacy.n(this.b, controllerInfo, listener);
                return;
            }
        }
    }
}
