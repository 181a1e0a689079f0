/*
 * Opens the chat of a resolved peer: accept pushes TopicFragment.of(peerId) from the stored
 * fragment.
 */
package org.telegram.ui.Stories.recorder;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.TopicFragment;

import java.util.function.Consumer;

/**
 * Gets a resolved peer id (null when not found). Kind 19 opens that peer's chat from the fragment.
 */
public final class OpenPeerChatCallback implements Consumer<Long> {
    public final BaseFragment fragment;
    public final int kind;

    public OpenPeerChatCallback(BaseFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void accept(Long peerId) {
        // A null id, meaning the peer was not found, or a null fragment leaves the screen as it
        // is; kind is not checked here.
        if (peerId != null && fragment != null) {
            fragment.presentFragment(TopicFragment.of(peerId));
        }
    }
}
