/*
 * Lists the four states a viewer can have toward a community.
 */
package org.telegram.ui.community;

public enum CommunityJoinState {
    YouAreIn,
    YouCanView,
    YouCanSendJoinRequest,
    HiddenUnavailable,
}
