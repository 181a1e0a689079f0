/*
 * Keeps the picture-in-picture sessions and gives the activity's system window to at most one of
 * them at a time, held in systemSession. onUserLeaveHint picks the best eligible session, puts its
 * content's system view over the activity's decor view, registers one broadcast receiver and
 * enters picture-in-picture mode with parameters built from the content. Button presses come back
 * as broadcasts that carry an action id, and performAction passes that id to the content.
 * exitSystem undoes every step of entering; it runs when the mode ends, when update finds the
 * content no longer wants the window, or when entering fails.
 */
package pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;

/**
 * The picture-in-picture sessions of the app. When the user leaves the app, the session of highest
 * priority whose content wants picture-in-picture outside the app takes the system window: the
 * activity enters picture-in-picture mode showing the content's system view and its actions, which
 * come back to the content when pressed.
 */
public class PipSessions {

    public static final String ACTION_PIP = "org.telegram.messenger.PIP_ACTION";
    public static final String EXTRA_ID = "id";
    private static final int MAX_ACTIONS = 3;

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static PipSessions instance;

    /**
     * Every session from createSession is added here, and getSystemCandidate scans the list in
     * this order.
     */
    public final ArrayList<PipSession> sessions = new ArrayList<>();
    /** The actions the system window shows now, in order. */
    public final ArrayList<PipSystemAction> systemActions = new ArrayList<>();
    /**
     * The session now shown in the system window, or null; exitSystem and refreshSystemWindow act
     * only when they are passed this same session.
     */
    private PipSession systemSession;
    /**
     * Non-null while a receiver for ACTION_PIP is registered, so a second registration is skipped.
     */
    private BroadcastReceiver actionReceiver;

    public static PipSessions getInstance() {
        if (instance == null) {
            instance = new PipSessions();
        }
        return instance;
    }

    public PipSession createSession(PipContent content) {
        PipSession session = new PipSession(this, content);
        sessions.add(session);
        return session;
    }

    public void requestUpdate() {
        update();
    }

    /** Closes the system window of a session whose content no longer wants it. */
    public void update() {
        PipSession session = systemSession;
        // A session that became inactive, or whose content no longer needs the window outside the
        // app, loses it; with no system session nothing happens.
        if (session != null && (!session.isActive() || !session.callback.needsPipOutsideApp())) {
            exitSystem(session);
        }
    }

    /** The session that takes the system window when the app is left now, or null. */
    public PipSession getSystemCandidate() {
        PipSession best = null;
        for (int i = 0; i < sessions.size(); i++) {
            PipSession session = sessions.get(i);
            PipContent content = session.callback;
            // Inactive sessions, sessions in state 3 and contents that don't want
            // picture-in-picture outside the app are never chosen.
            if (!session.isActive() || session.state == 3 || !content.needsPipOutsideApp()) {
                continue;
            }
            // A content that can't enter without its UI is taken only when the session is in state
            // 1, is marked primaryActive, or the content reports its primary view visible.
            if (!content.canEnterWithoutUi() && session.state != 1 && !session.primaryActive && !content.isPrimaryVisible()) {
                continue;
            }
            // The comparison is strict, so on equal priority the earlier session wins; two
            // sessions of priority 5 leave the first one chosen.
            if (best == null || content.getPriority() > best.callback.getPriority()) {
                best = session;
            }
        }
        return best;
    }

    /** The user leaves the activity: the best session enters the system window over it. */
    public boolean onUserLeaveHint(Activity activity) {
        // While a session already holds the system window, leaving the app again changes nothing.
        if (systemSession != null || activity == null) {
            return false;
        }
        PipSession session = getSystemCandidate();
        if (session == null) {
            return false;
        }
        PipContent content = session.callback;
        View view = content.createSystemView(activity);
        // systemSession is set before anything can fail, because exitSystem cleans up only for the
        // current system session.
        systemSession = session;
        session.systemView = view;
        session.systemActivity = activity;
        // The state is saved so exitSystem can restore it, and state 2 marks the session as shown
        // in the system window.
        session.pendingState = session.state;
        session.state = 2;
        content.onSystemEnter(view);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The receiver is registered before entering, so button presses in the new window already
        // reach performAction.
        registerReceiver(activity);
        try {
            activity.enterPictureInPictureMode(buildParams(session));
        } catch (Exception e) {
            FileLog.e(e);
            exitSystem(session);
            return false;
        }
        content.onSystemEntered(view);
        return true;
    }

    /** The activity left picture-in-picture mode: the system view goes back to the content. */
    public void onPictureInPictureModeChanged(boolean inPictureInPicture) {
        if (!inPictureInPicture && systemSession != null) {
            exitSystem(systemSession);
        }
    }

    void exitSystem(PipSession session) {
        // A call for any session but the current one does nothing, so calls after the first exit
        // are no-ops.
        if (systemSession != session) {
            return;
        }
        systemSession = null;
        View view = session.systemView;
        session.systemView = null;
        // The saved state comes back only if the state is still 2; a state set while in the window
        // is kept.
        if (session.state == 2) {
            session.state = session.pendingState;
        }
        unregisterReceiver(session.systemActivity);
        session.systemActivity = null;
        systemActions.clear();
        // The content is told before the view is detached and releases it after, so during
        // onSystemExit the view is still in place.
        if (view != null) {
            session.callback.onSystemExit(view);
            AndroidUtilities.removeFromParent(view);
            session.callback.releaseSystemView(view);
        }
    }

    void refreshSystemWindow(PipSession session) {
        // Lets the content change its buttons or aspect while it is already in the window; calls
        // for any other session are ignored.
        if (systemSession != session || session.systemActivity == null) {
            return;
        }
        try {
            session.systemActivity.setPictureInPictureParams(buildParams(session));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** A button of the system window was pressed. */
    public void performAction(int id) {
        PipSession session = systemSession;
        // Presses that arrive after the window closed, or while the session is inactive, are
        // dropped.
        if (session != null && session.isActive()) {
            session.callback.onSystemAction(id);
        }
    }

    private PictureInPictureParams buildParams(PipSession session) {
        Context context = session.systemActivity;
        PipContent content = session.callback;
        // Refilling the public systemActions list here keeps it matched to the buttons of the
        // parameters built last.
        systemActions.clear();
        // The content appends up to MAX_ACTIONS buttons to the list that was just cleared.
        content.getSystemActions(systemActions, MAX_ACTIONS);
        ArrayList<RemoteAction> actions = new ArrayList<>();
        for (int i = 0; i < systemActions.size(); i++) {
            PipSystemAction action = systemActions.get(i);
            actions.add(createRemoteAction(context, action));
        }
        // Sizes below 1 count as 1, so a height of 0 can't cause a division by zero.
        int w = Math.max(1, content.getContentWidth());
        int h = Math.max(1, content.getContentHeight());
        // the system takes aspects between 1:2.39 and 2.39:1 only
        float aspect = Math.max(1 / 2.39f, Math.min(2.39f, w / (float) h));
        // The aspect is kept to three decimals: 1920x1080 gives 1.7778, which becomes 1778/1000.
        Rational ratio = new Rational(Math.round(aspect * 1000), 1000);
        return new PictureInPictureParams.Builder().setAspectRatio(ratio).setActions(actions).build();
    }

    /** The pending intent a system window's button sends. */
    public static PendingIntent createActionIntent(Context context, int id) {
        // setPackage keeps the broadcast inside this app's own package.
        Intent intent = new Intent(ACTION_PIP).setPackage(context.getPackageName()).putExtra(EXTRA_ID, id);
        // The id is also the request code, so each button gets its own pending intent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is built again.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static RemoteAction createRemoteAction(Context context, PipSystemAction action) {
        // A missing title becomes empty text, which serves as both the title and the content
        // description.
        String title = action.title != null ? action.title.toString() : "";
        RemoteAction remoteAction = new RemoteAction(Icon.createWithResource(context, action.icon), title, title, createActionIntent(context, action.id));
        remoteAction.setEnabled(action.enabled);
        return remoteAction;
    }

    private void registerReceiver(Context context) {
        if (actionReceiver != null) {
            return;
        }
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // An intent without the extra reaches performAction with id 0.
                performAction(intent.getIntExtra(EXTRA_ID, 0));
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_PIP);
        // From API 33 a receiver registered at runtime must state whether it is exported; this one
        // is not.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(actionReceiver, filter);
        }
    }

    private void unregisterReceiver(Context context) {
        // With no receiver, or no activity to unregister from, nothing changes.
        if (actionReceiver == null || context == null) {
            return;
        }
        try {
            context.unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            FileLog.e(e);
        }
        actionReceiver = null;
    }
}
