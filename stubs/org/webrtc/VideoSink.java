// Stand-in for WebRTC's VideoSink (org.webrtc, the WebRTC Android library): a receiver of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
