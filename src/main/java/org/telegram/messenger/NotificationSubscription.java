package org.telegram.messenger;

import java.util.ArrayList;

/**
 * One observer's registrations on one center, so that they can all be removed at once.
 */
public class NotificationSubscription {
    private final NotificationCenter center;
    private final NotificationCenter.NotificationCenterDelegate observer;
    private final ArrayList<Integer> ids = new ArrayList<>();

    public NotificationSubscription(NotificationCenter center, NotificationCenter.NotificationCenterDelegate observer) {
        this.center = center;
        this.observer = observer;
    }

    /**
     * ids may list an id twice. The center ignores the repeated registration, and a second removal
     * is harmless.
     */
    public void add(int id) {
        center.addObserver(observer, id);
        ids.add(id);
    }

    public void removeAll() {
        for (int a = 0; a < ids.size(); a++) {
            center.removeObserver(observer, ids.get(a));
        }
        // Cleared so that the subscription can be filled again and a second removeAll does
        // nothing.
        ids.clear();
    }
}
