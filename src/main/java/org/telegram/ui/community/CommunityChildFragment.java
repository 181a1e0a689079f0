package org.telegram.ui.community;

import org.telegram.ui.ActionBar.BaseFragment;

/** A screen opened from the community's profile; not in this build (the menu listener only closes it). */
public abstract class CommunityChildFragment extends BaseFragment {
}
