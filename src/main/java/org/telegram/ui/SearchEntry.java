package org.telegram.ui;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * One result of the hub's settings search. toString() is the form saved in the recent list
 * ("order,id"); parse() reads it back.
 */
public class SearchEntry {
    public final Action action;
    public int order;

    public SearchEntry(Action action, int order) {
        this.action = action;
        this.order = order;
    }

    @Override
    public String toString() {
        // For example, order 2 and id 207 give "2,207".
        return order + "," + action.id;
    }

    /** Reads a saved "order,id" back against the known actions; null when it names none. */
    public static SearchEntry parse(String saved, Action[] actions) {
        // Splits at the first comma only. "1,2,3" fails to parse "2,3" and gives null.
        int comma = saved.indexOf(',');
        if (comma < 0) return null;
        try {
            int order = Integer.parseInt(saved.substring(0, comma));
            // The ids in ACTIONS are distinct, so the first match is the only one.
            int id = Integer.parseInt(saved.substring(comma + 1));
            for (Action action : actions) {
                if (action.id == id) return new SearchEntry(action, order);
            }
        } catch (NumberFormatException ignored) {
        }
        // Reached when the text is not numeric or the id names no action.
        return null;
    }

    /**
     * A settings row: its link number (section number * 100 + row, the hub's own rows below 100
     * or at a whole hundred) and its title. The section is the hundreds of the id.
     */
    public static class Action {
        public final int id;
        public final int titleRes;

        public Action(int id, int titleRes) {
            this.id = id;
            this.titleRes = titleRes;
        }

        public String getTitle() {
            return LocaleController.getString(titleRes, null);
        }

        /** The title of the section the row sits in, or null for a row of the hub itself. */
        public String getSectionTitle() {
            // The section is the hundreds of the id. 207 gives 2 (Dialogs); 3 gives 0, which has
            // no section and yields res 0.
            int res = sectionTitleRes(id / 100);
            // A whole hundred such as 200 is the hub's link to that section, so it has no section
            // of its own. An unknown section also gives null.
            return res == 0 || id % 100 == 0 ? null : LocaleController.getString(res, null);
        }

        /**
         * 21 has no case and falls to 0. Keep these cases in step with open() and ACTIONS.
         */
        public static int sectionTitleRes(int section) {
            switch (section) {
                case 1: return R.string.GeneralSection;
                case 2: return R.string.DialogsSection;
                case 3: return R.string.ChatSection;
                case 4: return R.string.ForwardSection;
                case 5: return R.string.ProfileSection;
                case 6: return R.string.ContactsSection;
                case 7: return R.string.MainMenuSection;
                case 8: return R.string.StorageSection;
                case 9: return R.string.DraftsSection;
                case 10: return R.string.NotificationSection;
                case 11: return R.string.ToastNotificationsSection;
                case 12: return R.string.FavoriteMessagesSection;
                case 13: return R.string.ContactChangesSection;
                case 14: return R.string.SpecialContactSection;
                case 15: return R.string.MultiAccountSection;
                case 16: return R.string.AutoAnswerSection;
                case 17: return R.string.PasscodeLock;
                case 18: return R.string.LockChatsSection;
                case 19: return R.string.HiddenSection;
                case 20: return R.string.HiddenAccounts;
                case 22: return R.string.AdBlocker;
                case 23: return R.string.TimeLineSection;
                default: return 0;
            }
        }

        /** Opens the row's section; a row of the hub itself opens the hub. */
        public void open(LaunchActivity activity) {
            BaseFragment fragment;
            // Ids below 100, and sections with no case here such as 21, fall to the default and
            // open the hub.
            switch (id / 100) {
                case 1: fragment = new TelegraphSettingsGeneralActivity(); break;
                case 2: fragment = new TelegraphSettingsDialogsActivity(); break;
                case 3: fragment = new TelegraphSettingsChatActivity(); break;
                case 4: fragment = new TelegraphSettingsForwardActivity(); break;
                case 5: fragment = new TelegraphSettingsProfileActivity(null); break;
                case 6: fragment = new TelegraphSettingsContactsActivity(); break;
                case 7: fragment = new TelegraphSettingsMainMenuActivity(); break;
                case 8: fragment = new TelegraphSettingsStorageActivity(); break;
                case 9: fragment = new TelegraphSettingsDraftsActivity(null); break;
                case 10: fragment = new TelegraphSettingsNotificationActivity(); break;
                case 11: fragment = new TelegraphSettingsToastNotificationsActivity(); break;
                case 12: fragment = new TelegraphSettingsFavoriteMessagesActivity(); break;
                case 13: fragment = new TelegraphSettingsContactChangesActivity(); break;
                case 14: fragment = new TelegraphSettingsSpecialContactActivity(); break;
                case 15: fragment = new TelegraphSettingsMultiAccountActivity(); break;
                case 16: fragment = new TelegraphSettingsAutoAnswerActivity(null); break;
                case 17: fragment = PasscodeActivity.newInstance(); break;
                case 18: fragment = TSettingsLockChatsActivity.createFragment(); break;
                case 19: fragment = TSettingsHiddenSectionActivity.newInstance(); break;
                case 20: fragment = TSettingsHiddenAccountsActivity.createInstance(); break;
                case 22: fragment = new TelegraphSettingsAdBlockerActivity(); break;
                case 23: fragment = new TelegraphSettingsTimeLineActivity(); break;
                // Also reached for id 3, the hub's own secret-chat row.
                default: fragment = new TelegraphSettingsActivity(null); break;
            }
            activity.presentFragment(fragment);
        }
    }
}
