package org.telegram.ui.Components;

import java.util.ArrayList;

// Told what the document picker of the attach sheet picked: files (paths) or messages with documents,
// photos, a link; or asked to open the system's file or music chooser.
public interface hi {

    /**
     * Paths and messages arrive in one call with one caption and one set of send options.
     */
    void didSelectFiles(ArrayList files, String caption, ArrayList positions, ArrayList messages, boolean notify,
                        int scheduleDate, int scheduleRepeatPeriod, long effectId, boolean invertMedia, long monoForumPeer);

    void didSelectPhotos(ArrayList photos, boolean notify, int scheduleDate, int scheduleRepeatPeriod, long effectId);

    void didSendUrl(String url, String mimeType, boolean notify, boolean invertMedia, int scheduleDate,
                    int scheduleRepeatPeriod, long effectId);

    /**
     * Asked instead of a pick when the user goes to the system's chooser.
     */
    void startDocumentSelectActivity();

    void startMusicSelectActivity();
}
