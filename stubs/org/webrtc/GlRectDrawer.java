// Stand-in for WebRTC's GlRectDrawer (org.webrtc, the WebRTC Android library): draws nothing.
package org.webrtc;

/**
 * Unlike WebRTC's, this class does not implement RendererCommon.GlDrawer.
 */
public class GlRectDrawer {
}
