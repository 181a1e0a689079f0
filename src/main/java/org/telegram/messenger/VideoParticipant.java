package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/**
 * One video of a group call: a participant's camera, or its screen when presentation is set, with
 * the video's width/height ratio once known (0 before).
 */
public class VideoParticipant {
    /**
     * participant and presentation together name one video, since a member can show both a camera
     * and a screen.
     */
    public final TLRPC.GroupCallParticipant participant;
    public final boolean presentation;
    /**
     * Not final: set after construction once the video's size is known.
     */
    public float aspect;

    public VideoParticipant(TLRPC.GroupCallParticipant participant, boolean presentation) {
        this.participant = participant;
        this.presentation = presentation;
    }
}
