/*
 * Captures everything needed to place a call (user or chat, name, the video, outgoing and force
 * flags, activity, fragment and call config) and hands it back to VoIPHelper once the user
 * answers. It serves both as a peer-selection callback and as a dialog button callback: choosing a
 * peer continues through startCallAsPeer, while a dialog button press goes through confirmCall.
 */
package org.telegram.ui.Components.voip;

import android.app.Activity;

import org.telegram.messenger.CallConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.PeerSelectCallback;

public final class VoIPCallStarter implements ActionBarCallback, PeerSelectCallback {
    public final Activity activity;
    public final CallConfig callConfig;
    public final TLRPC.Chat chat;
    public final boolean forceCall;
    public final BaseFragment listener;
    public final String name;
    public final boolean outgoing;
    public final TLRPC.User user;
    public final boolean videoCall;

    /**
     * Argument order matches the VoIPHelper.confirmCall call in onClick.
     */
    public VoIPCallStarter(TLRPC.User user, TLRPC.Chat chat, String name, boolean videoCall, boolean outgoing, boolean forceCall, Activity activity, BaseFragment baseFragment, CallConfig callConfig) {
        this.user = user;
        this.chat = chat;
        this.name = name;
        this.videoCall = videoCall;
        this.outgoing = outgoing;
        this.forceCall = forceCall;
        this.activity = activity;
        this.listener = baseFragment;
        this.callConfig = callConfig;
    }

    /**
     * Sets the same fields as the other constructor in a different argument order, matching
     * VoIPHelper.startCallAsPeer; the two differ only in parameter order.
     */
    public VoIPCallStarter(boolean videoCall, Activity activity, CallConfig callConfig, TLRPC.Chat chat, String name, TLRPC.User user, boolean outgoing, boolean forceCall, BaseFragment baseFragment) {
        this.videoCall = videoCall;
        this.activity = activity;
        this.callConfig = callConfig;
        this.chat = chat;
        this.name = name;
        this.user = user;
        this.outgoing = outgoing;
        this.forceCall = forceCall;
        this.listener = baseFragment;
    }

    @Override
    public final void onPeerSelected(TLRPC.InputPeer inputPeer, boolean z, boolean z2, boolean z3) {
        // The chosen peer and the three selection flags are appended after the captured state.
        VoIPHelper.startCallAsPeer(this.videoCall, this.activity, this.callConfig, this.chat, this.name, this.user, this.outgoing, this.forceCall, this.listener, inputPeer, z, z2, z3);
    }

    @Override
    public final void onClick(ActionBarDialog actionBarDialog, int i) {
        // The dialog and the pressed button index are passed after the captured state, so
        // VoIPHelper, not this class, decides what the button means.
        VoIPHelper.confirmCall(this.user, this.chat, this.name, this.videoCall, this.outgoing, this.forceCall, this.activity, this.listener, this.callConfig, actionBarDialog, i);
    }
}
