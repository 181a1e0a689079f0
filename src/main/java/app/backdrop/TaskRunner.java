package app.backdrop;

/** Adapter for the {@link Runnable} interface: delegates to core owner methods based on the constant. */
public final class TaskRunner implements Runnable {
    public final int t;
    public final ChatScreenState owner;
    public TaskRunner(ChatScreenState owner, int typeId) { this.t = typeId; this.owner = owner; }

    @Override public void run() {
        switch (t) {
            // Hides the widget only when one exists and the screen is still active; otherwise
            // it does nothing.
            case 0: { ChatScreenState h = owner; if (h.widget == null || h.backdrop == null || h.isFinished || h.getParentActivity() == null) { } else { h.animateClipY(h.backdrop.topInset(), 0f, true); h.widget.setVisibility(4); if (h.badge != null) { h.badge.setVisibility(4); } } break; }
            case 1: { if (owner.badge != null) { owner.badge.invalidate(); } owner.finishAnimation(); break; }
            // Any type other than 0 or 1 releases the owner.
            default: { owner.release(); break; }
        }
    }
}
