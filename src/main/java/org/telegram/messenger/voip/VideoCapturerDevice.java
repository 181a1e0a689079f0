package org.telegram.messenger.voip;

import org.webrtc.EglBase;

/** The camera capture of calls; its EGL context is shared by every call renderer. */
public class VideoCapturerDevice {

    private static EglBase eglBase;

    /**
     * Created on the first call and then kept, so all renderers share one context.
     */
    public static EglBase getEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }
}
