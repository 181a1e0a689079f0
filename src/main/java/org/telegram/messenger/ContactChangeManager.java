/*
 * Records changes to other users' profiles and relations (phone, name, username, photo, block
 * state and peer settings) as rows of the contact_changes table, and serves them back as pages and
 * per-user summaries. Updates enter through processUpdate, which picks a type bit for each kind of
 * change and hands it to scheduleChangeSave. That method applies the TelegraphSettings filters and
 * queues saveChange on the storage queue. Every database job (loading, counting, hiding, deleting)
 * is posted to that queue by a public request method, and each job posts its result through
 * NotificationCenter on the UI thread. Each row has a show flag that is set to 1 on insert and
 * cleared by the hide jobs; this flag drives the visible count and the shownCount of summaries.
 */
package org.telegram.messenger;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Locale;

import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLRPC;

/**
 * One manager exists per account. The private workers are only reached through the request methods
 * or scheduleChangeSave, which post them to the MessagesStorage storage queue, so SQLite access
 * stays on that queue.
 */
public class ContactChangeManager extends BaseController
{
    /**
     * One stored row of contact_changes as the loaders return it, built from the columns id, uid,
     * type, date, old_data and new_data, plus the deserialised photo blob.
     */
    public static class ContactChange
    {
        /**
         * Row id of the change; deleteChangeById takes this value.
         */
        public int id;
        public int uid;
        /**
         * A single bit that processUpdate chooses: 1 new photo, 2 photo removed or previous photo
         * restored, 4 phone, 8 name, 16 username, 32 blocked, 64 unblocked, 128 peer settings.
         */
        public int type;
        /**
         * Read from the integer date column. It holds the update's own date for photo changes and
         * ConnectionsManager's current time otherwise.
         */
        public long date;
        /**
         * The previous value as text, or a flag string: "0" or "1" for type 2 photo rows and for
         * type 128 settings rows. It is null for new-photo and block rows, where the column is
         * left unbound.
         */
        public String oldData;
        /**
         * The new value as text. It is null for photo, block and settings rows, which store no
         * new_data.
         */
        public String newData;
        /**
         * Built from the photo blob when one was stored; otherwise null.
         */
        public ContactChangeManager.PhotoLocations photo;
        
        public ContactChange(final int id, final int uid, int type, long date, final String oldData, final String newData, final ContactChangeManager.PhotoLocations photo) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.date = date;
            this.oldData = oldData;
            this.newData = newData;
            this.photo = photo;
        }
    }
    
    /**
     * Per-user aggregate row produced by the GROUP BY uid query in loadContactSummaries.
     */
    public static class ContactSummary
    {
        public int uid;
        /**
         * COUNT(id) over all of the user's rows.
         */
        public int changeCount;
        /**
         * SUM(show). This equals the number of rows still shown, because this class only ever
         * writes 1 or 0 into show.
         */
        public int shownCount;
        
        public ContactSummary(final int uid, final int changeCount, final int shownCount) {
            this.uid = uid;
            this.changeCount = changeCount;
            this.shownCount = shownCount;
        }
    }
    
    /**
     * The pair of file locations taken from a UserProfilePhoto; only this class can build one.
     */
    public static class PhotoLocations
    {
        public TLRPC.FileLocation photoBig;
        public TLRPC.FileLocation photoSmall;
        
        /**
         * Every caller passes the photo's dc_id, but only the two locations are kept.
         */
        private PhotoLocations(final TLRPC.FileLocation photoBig, final TLRPC.FileLocation photoSmall, final int dcId) {
            this.photoBig = photoBig;
            this.photoSmall = photoSmall;
        }
    }
    
    /**
     * Maps each account index to its manager and is filled lazily. It is written only inside the
     * class-level lock in getInstance and removeInstance.
     */
    private static volatile SparseArray<ContactChangeManager> instances;
    
    static {
        ContactChangeManager.instances = new SparseArray<>();
    }
    
    public ContactChangeManager(final int account) {
        super(account);
    }
    
    /**
     * Used by loadUserChanges. It caches the users first so listeners can resolve each change's
     * uid, then posts contactChangesLoaded with the uid as the first argument.
     */
    private void notifyPagedChangesLoaded(final ArrayList<org.telegram.tgnet.TLRPC.User> users, final int uid, final ArrayList<ContactChangeManager.ContactChange> changes, final int tag, final boolean endReached) {
        this.getMessagesController().putUsers(users, true);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesLoaded, uid, changes, tag, endReached);
    }
    
    /**
     * Used by loadTypedChanges. It posts the same notification id as the per-user variant, but
     * without the uid argument.
     */
    private void notifyChangesLoaded(final ArrayList<org.telegram.tgnet.TLRPC.User> users, final ArrayList<ContactChangeManager.ContactChange> changes, final int tag, final boolean endReached) {
        this.getMessagesController().putUsers(users, true);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesLoaded, changes, tag, endReached);
    }
    
    /**
     * Puts the fetched users into MessagesController before posting, so the summary rows can be
     * resolved to users.
     */
    private void notifyContactsLoaded(final ArrayList<org.telegram.tgnet.TLRPC.User> users, final ArrayList<ContactChangeManager.ContactSummary> summaries, final int tag, final boolean endReached) {
        this.getMessagesController().putUsers(users, true);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangeSummariesLoaded, summaries, tag, endReached);
    }
    
    /**
     * Posts contactChangeDeleted for the single row, plus the generic contactChangesUpdated that
     * every removal and hide also posts.
     */
    private void notifyChangeRemoved(final int id, final int tag) {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangeDeleted, id, tag);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesUpdated);
    }
    
    /**
     * Signals that every row of one uid is gone.
     */
    private void notifyUserChangesRemoved(final int uid) {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesDeleted, uid);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesUpdated);
    }
    
    /**
     * Uses the same notification id as notifyUserChangesRemoved but passes no uid, after the whole
     * table was cleared.
     */
    private void notifyAllChangesRemoved() {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesDeleted);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesUpdated);
    }
    
    /**
     * Used by hideUserChanges; it posts the same pair of notifications as notifyShownCleared.
     */
    private void notifyShownChangesCleared() {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesHidden);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesUpdated);
    }
    
    /**
     * Runs on the storage queue. The notification is posted from finally, so listeners hear about
     * the delete even when the statement threw and was only logged.
     */
    private void deleteChangeById(final int id, final int tag) {
        final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
        try {
            // id is an int formatted with %d under Locale.US, so the SQL always receives ASCII
            // digits.
            database.executeFast(String.format(Locale.US, "DELETE FROM contact_changes WHERE id = %d", id)).stepThis().dispose();
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            AndroidUtilities.runOnUIThread(() -> notifyChangeRemoved(id, tag));
        }
    }
    
    /**
     * Clears the show flag for every user that DialogFlagsManager does not filter out. Rows of
     * filtered-out users keep show = 1, and countVisibleChanges skips those same users.
     */
    private void hideAllChanges() {
        final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
        try {
            final ArrayList<Long> uids = new ArrayList<>();
            // GROUP BY uid returns each user once, so the IN list built below has no repeats.
            final SQLiteCursor cursor = database.queryFinalized("SELECT uid FROM contact_changes GROUP BY uid");
            while (cursor.next()) {
                // uid is read as a long here while the rest of the class uses int uids; both end
                // up as decimal text in the SQL.
                final long longValue = cursor.longValue(0);
                if (DialogFlagsManager.getInstance(this.currentAccount).isFilteredOut(longValue)) {
                    continue;
                }
                uids.add(longValue);
            }
            cursor.dispose();
            // Example: if users 5 and 9 pass the filter, the statement becomes UPDATE ... WHERE
            // uid IN(5,9).
            database.executeFast("UPDATE contact_changes SET show = 0 WHERE uid IN(" + TextUtils.join(",", uids) + ")").stepThis().dispose();
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            // Posted from finally, so listeners refresh even if the update failed.
            AndroidUtilities.runOnUIThread(() -> notifyShownCleared());
        }
    }
    
    /**
     * Clears show on every row of one uid. Unlike hideAllChanges, it does no DialogFlagsManager
     * check.
     */
    private void hideUserChanges(final int uid) {
        final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
        try {
            database.executeFast(String.format(Locale.US, "UPDATE contact_changes SET show = 0 WHERE uid = %d", uid)).stepThis().dispose();
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            AndroidUtilities.runOnUIThread(() -> notifyShownChangesCleared());
        }
    }
    
    /**
     * Gate between processUpdate and the database. The change is dropped unless both its type bit
     * and the contact scope are allowed in TelegraphSettings; otherwise saveChange is queued.
     */
    private void scheduleChangeSave(final int uid, final int type, final String oldData, final Object newData, final int date) {
        // Changes to the current account's own user are never stored.
        if (uid == UserConfig.getInstance(this.currentAccount).getClientUserId()) {
            return;
        }
        // contactChangesChangeType is a bitmask of enabled types. Example: with mask 0x0C, type 4
        // gives 4 and is kept, while type 16 gives 0 and is dropped.
        if ((TelegraphSettings.contactChangesChangeType & type) == 0x0) {
            return;
        }
        // Each clause only applies to its own scope value: 1 needs the uid in contactsDict, 2
        // needs a mutual contact, 3 needs membership in SpecialContactsManager, and 4 drops
        // everything. Any other value lets every user through.
        if ((TelegraphSettings.contactChangesContactType != 1 || ContactsController.getInstance(this.currentAccount).contactsDict.get(uid) != null) && (TelegraphSettings.contactChangesContactType != 2 || this.isMutualContact(uid)) && (TelegraphSettings.contactChangesContactType != 3 || SpecialContactsManager.getInstance(this.currentAccount).containsContact(uid)) && TelegraphSettings.contactChangesContactType != 4) {
            // saveChange runs on the storage queue, so its duplicate check and insert stay in
            // order with the other queued jobs.
            this.getMessagesStorage().getStorageQueue().postRunnable(() -> saveChange(uid, type, date, oldData, newData));
        }
    }
    
    /**
     * Double-checked lazy creation. The first lookup skips the lock in the common case. The second
     * lookup, under the class lock, stops two threads from each creating an instance for the same
     * account.
     */
    public static ContactChangeManager getInstance(final int account) {
        ContactChangeManager contactChangeManager;
        if ((contactChangeManager = ContactChangeManager.instances.get(account)) == null) {
            synchronized (ContactChangeManager.class) {
                if ((contactChangeManager = ContactChangeManager.instances.get(account)) == null) {
                    final SparseArray<ContactChangeManager> instances = ContactChangeManager.instances;
                    final ContactChangeManager newInstance = contactChangeManager = new ContactChangeManager(account);
                    instances.put(account, newInstance);
                }
            }
        }
        return contactChangeManager;
    }
    
    /**
     * Casts the contactsDict entry to TL_contact. Returns false if the uid is missing or the
     * contact is not flagged mutual.
     */
    private boolean isMutualContact(final int uid) {
        final TLRPC.TL_contact tl_contact = (TLRPC.TL_contact) ContactsController.getInstance(this.currentAccount).contactsDict.get(uid);
        return tl_contact != null && tl_contact.mutual;
    }
    
    /**
     * Removes every row of the uid, shown or hidden, and notifies from finally whatever the
     * outcome.
     */
    private void deleteUserChanges(final int uid) {
        final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
        try {
            database.executeFast(String.format(Locale.US, "DELETE FROM contact_changes WHERE uid = %d", uid)).stepThis().dispose();
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            AndroidUtilities.runOnUIThread(() -> notifyUserChangesRemoved(uid));
        }
    }
    
    /**
     * WHERE 1 matches every row, so the table is emptied for this account's database.
     */
    private void deleteAllChanges() {
        final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
        try {
            database.executeFast("DELETE FROM contact_changes WHERE 1").stepThis().dispose();
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            AndroidUtilities.runOnUIThread(() -> notifyAllChangesRemoved());
        }
    }
    
    /**
     * Counts rows still marked show = 1, skipping users that DialogFlagsManager filters out. It
     * uses the same uid scan as hideAllChanges.
     */
    private void countVisibleChanges() {
        int count = 0;
        try {
            final ArrayList<Long> uids = new ArrayList<>();
            final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
            final SQLiteCursor cursor = database.queryFinalized("SELECT uid FROM contact_changes GROUP BY uid");
            while (cursor.next()) {
                final long longValue = cursor.longValue(0);
                if (DialogFlagsManager.getInstance(this.currentAccount).isFilteredOut(longValue)) {
                    continue;
                }
                uids.add(longValue);
            }
            cursor.dispose();
            // Example: uid 5 has rows with show 1, 1, 0 and uid 9 has one row with show 1. If uid
            // 9 is filtered out, the count is 2.
            final SQLiteCursor countCursor = database.queryFinalized("SELECT COUNT(id) FROM contact_changes WHERE show = 1 AND uid IN(" + TextUtils.join(",", uids) + ") LIMIT 1");
            if (countCursor.next()) {
                count = countCursor.intValue(0);
            }
            countCursor.dispose();
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            // count stays 0 if anything threw, so a failure is reported as zero visible changes.
            final int visibleCount = count;
            AndroidUtilities.runOnUIThread(() -> notifyVisibleCount(visibleCount));
        }
    }
    
    /**
     * Normalises the payload: a null oldData becomes "", and any newData that is not a String
     * (such as a UserProfilePhoto or null) becomes "". The photo travels separately as
     * PhotoLocations, and date is widened to long to match ContactChange.date.
     */
    private void notifyChangeSaved(final int rowId, final int uid, final int type, final int date, final String oldData, final Object newData, final PhotoLocations photoLocations) {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangeAdded, rowId, uid, type, (long)date, (oldData == null) ? "" : oldData, (newData instanceof String) ? newData : "", photoLocations);
    }
    
    private void notifyShownCleared() {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesHidden);
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesUpdated);
    }
    
    /**
     * Delivers the result of countVisibleChanges on the UI thread.
     */
    private void notifyVisibleCount(final int count) {
        this.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesCountLoaded, count);
    }
    
    /**
     * Pages per-user summaries ordered by each user's latest change, optionally putting users with
     * shown rows first. It then loads those users from local storage and posts them with the page.
     */
    private void loadContactSummaries(final int limit, final int offset, final int tag) {
        final ArrayList<ContactSummary> list = new ArrayList<ContactSummary>();
        final ArrayList<Integer> uids = new ArrayList<Integer>();
        final ArrayList<TLRPC.User> users = new ArrayList<TLRPC.User>();
        // one row more than requested tells whether more pages exist
        final int count = limit + 1;
        boolean endReached = false;
        try {
            final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
            String s;
            // When this setting is on, users with more shown rows sort ahead. The trailing comma
            // lets max_date follow as the second sort key.
            if (TelegraphSettings.contactChangesUnreadFirst) {
                s = "sum_show DESC,";
            }
            else {
                s = "";
            }
            // LIMIT offset,count skips offset groups and returns up to count of them. Example:
            // offset 20 with limit 20 asks for 21 groups, the 21st through the 41st.
            final SQLiteCursor cursor = database.queryFinalized(String.format(Locale.US, "SELECT uid, COUNT(id), SUM(show) AS sum_show, MAX(date) AS max_date FROM contact_changes GROUP BY uid ORDER BY " + s + " max_date DESC LIMIT %d,%d", offset, count));
            while (cursor.next()) {
                final int intValue = cursor.intValue(0);
                list.add(new ContactSummary(intValue, cursor.intValue(1), cursor.intValue(2)));
                // Keeps each uid from entering the users lookup twice.
                if (uids.contains(intValue)) {
                    continue;
                }
                uids.add(intValue);
            }
            cursor.dispose();
            if (!uids.isEmpty()) {
                // Users are fetched before the probe row is trimmed, so the user list can include
                // one user whose summary is not in the page.
                this.getMessagesStorage().getUsersInternal(TextUtils.join(",", uids), users);
            }
            // Example: with limit 20, if 21 rows come back, the 21st is dropped and more pages
            // remain. If 15 rows come back, the end was reached.
            if (list.size() > limit) {
                list.remove(list.size() - 1);
            }
            else {
                endReached = true;
            }
            // Filtering runs after the end check and walks backwards, so removals do not shift
            // indices not yet visited. A page can therefore hold fewer than limit entries while
            // endReached stays false, and offsets still count the filtered groups.
            for (int i = list.size() - 1; i >= 0; --i) {
                if (DialogFlagsManager.getInstance(this.currentAccount).isFilteredOut(list.get(i).uid)) {
                    list.remove(i);
                }
            }
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            // Copied into an effectively final local for the lambda. If an exception struck first,
            // the partial lists are posted with endReached false.
            final boolean reachedEnd = endReached;
            AndroidUtilities.runOnUIThread(() -> notifyContactsLoaded(users, list, tag, reachedEnd));
        }
    }
    
    /**
     * Inserts one change unless a row with the same uid, type and date already exists. Listeners
     * are notified only when a row was actually inserted.
     */
    private void saveChange(final int uid, final int type, final int date, final String oldData, final Object newData) {
        // rowId is obtained before the insert and is the id reported in contactChangeAdded.
        final int rowId = DatabaseUtils.getNextId("contact_changes", this.currentAccount);
        final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
        PhotoLocations photoLocations = null;
        SQLitePreparedStatement state = null;
        SQLiteCursor cursor = null;
        boolean inserted = false;
        try {
            cursor = this.getMessagesStorage().getDatabase().queryFinalized(String.format(Locale.US, "SELECT COUNT(id) FROM contact_changes WHERE uid = %d AND type = %d AND date = %d LIMIT 1", uid, type, date));
            // Either next() returning false or a zero count means no matching row exists.
            final boolean exists = cursor.next() && cursor.intValue(0) > 0;
            cursor.dispose();
            // the same change of a user at the same date is stored only once
            if (!exists) {
                // show is bound to 1, so every new change starts out visible. Parameters left
                // unbound below stay NULL in SQLite.
                state = database.executeFast("INSERT INTO contact_changes (uid, type, show, date, old_data, new_data, photo) VALUES (?, ?, ?, ?, ?, ?, ?)");
                state.bindInteger(1, uid);
                state.bindInteger(2, type);
                state.bindInteger(3, 1);
                state.bindInteger(4, date);
                // A null oldData leaves old_data NULL, which the loaders read back as null.
                if (oldData != null) {
                    state.bindString(5, oldData);
                }
                // Only String values go into new_data; photo objects go into the photo blob
                // instead.
                if (newData instanceof String) {
                    state.bindString(6, (String) newData);
                }
                // The photo is serialised in TL form into a native buffer sized by getObjectSize,
                // and its locations are also kept for the notification.
                if (newData instanceof TLRPC.UserProfilePhoto) {
                    final TLRPC.UserProfilePhoto photo = (TLRPC.UserProfilePhoto) newData;
                    photoLocations = new PhotoLocations(photo.photo_big, photo.photo_small, photo.dc_id);
                    NativeByteBuffer data = null;
                    try {
                        data = new NativeByteBuffer(photo.getObjectSize());
                        photo.serializeToStream(data);
                    }
                    catch (Exception ex) {
                        FileLog.e(ex);
                    }
                    // If allocating the buffer failed, data is still null and the photo column
                    // stays NULL.
                    if (data != null) {
                        state.bindByteBuffer(7, data);
                        data.reuse();
                    }
                }
                state.step();
                inserted = true;
            }
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            // Closes whatever was opened, even when an exception skipped the normal path.
            if (cursor != null) {
                cursor.dispose();
            }
            if (state != null) {
                state.dispose();
            }
        }
        // Duplicates and failed inserts post nothing, unlike the delete and hide jobs, which
        // notify from finally.
        if (inserted) {
            final PhotoLocations savedPhoto = photoLocations;
            AndroidUtilities.runOnUIThread(() -> notifyChangeSaved(rowId, uid, type, date, oldData, newData, savedPhoto));
        }
    }
    
    /**
     * Pages one user's changes newest first, optionally limited to one type. It deserialises any
     * stored photo and then posts the changes together with the user record.
     */
    private void loadUserChanges(final int limit, final int type, final int uid, final int offset, final int tag) {
        final ArrayList<ContactChange> list = new ArrayList<ContactChange>();
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        final ArrayList<TLRPC.User> users = new ArrayList<TLRPC.User>();
        final int count = limit + 1;
        boolean endReached = false;
        try {
            final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
            final Locale us = Locale.US;
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT id, uid, type, date, old_data, new_data, photo FROM contact_changes WHERE uid = %d ");
            String str;
            // A type of 0 or below means no type filter. Because type is an int, appending it
            // directly yields plain digits.
            if (type > 0) {
                str = "AND type = " + type;
            }
            else {
                str = "";
            }
            sb.append(str);
            sb.append(" ORDER BY date DESC LIMIT %d,%d");
            // The arguments fill the three %d slots in order: uid, offset, count.
            final SQLiteCursor sqLiteCursor = database.queryFinalized(String.format(us, sb.toString(), uid, offset, count));
            while (sqLiteCursor.next()) {
                // Column 6 is the photo blob; it is null when nothing was stored.
                final NativeByteBuffer byteBuffer = sqLiteCursor.byteBufferValue(6);
                TLRPC.UserProfilePhoto userPhoto = null;
                if (byteBuffer != null) {
                    // The leading int32 is the TL constructor id that TLdeserialize uses to build
                    // the matching UserProfilePhoto.
                    userPhoto = TLRPC.UserProfilePhoto.TLdeserialize(byteBuffer, byteBuffer.readInt32(false), false);
                    byteBuffer.reuse();
                }
                final PhotoLocations photoLocations;
                if (userPhoto != null) {
                    photoLocations = new PhotoLocations(userPhoto.photo_big, userPhoto.photo_small, userPhoto.dc_id);
                }
                else {
                    photoLocations = null;
                }
                // Columns are read by index in SELECT order: id, uid, type, date, old_data,
                // new_data.
                final int intValue = sqLiteCursor.intValue(0);
                list.add(new ContactChange(intValue, sqLiteCursor.intValue(1), sqLiteCursor.intValue(2), sqLiteCursor.intValue(3), sqLiteCursor.stringValue(4), sqLiteCursor.stringValue(5), photoLocations));
                final int userId = sqLiteCursor.intValue(1);
                // Every row shares the queried uid, so ids ends up holding at most that one user.
                if (ids.contains(userId)) {
                    continue;
                }
                ids.add(userId);
            }
            sqLiteCursor.dispose();
            if (!ids.isEmpty()) {
                this.getMessagesStorage().getUsersInternal(TextUtils.join(",", ids), users);
            }
            // Same limit + 1 probe as loadContactSummaries. There is no DialogFlagsManager
            // filtering here, so a user's own page is not trimmed.
            if (list.size() > limit) {
                list.remove(list.size() - 1);
            }
            else {
                endReached = true;
            }
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            final boolean reachedEnd = endReached;
            AndroidUtilities.runOnUIThread(() -> notifyPagedChangesLoaded(users, uid, list, tag, reachedEnd));
        }
    }
    
    /**
     * Pages changes across all users, newest first and optionally of one type, then drops rows of
     * users that DialogFlagsManager filters out.
     */
    private void loadTypedChanges(final int limit, final int type, final int offset, final int tag) {
        final ArrayList<ContactChange> list = new ArrayList<ContactChange>();
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        final ArrayList<TLRPC.User> users = new ArrayList<TLRPC.User>();
        final int count = limit + 1;
        boolean endReached = false;
        try {
            final SQLiteDatabase database = this.getMessagesStorage().getDatabase();
            final Locale us = Locale.US;
            final StringBuilder sb = new StringBuilder();
            sb.append("SELECT id, uid, type, date, old_data, new_data, photo FROM contact_changes ");
            String where;
            if (type > 0) {
                where = "WHERE type = " + type;
            }
            else {
                where = "";
            }
            sb.append(where);
            sb.append(" ORDER BY date DESC LIMIT %d,%d");
            // Only offset and count fill the two %d slots; the type filter is already literal
            // text.
            final SQLiteCursor sqLiteCursor = database.queryFinalized(String.format(us, sb.toString(), offset, count));
            while (sqLiteCursor.next()) {
                final NativeByteBuffer byteBuffer = sqLiteCursor.byteBufferValue(6);
                TLRPC.UserProfilePhoto userPhoto = null;
                if (byteBuffer != null) {
                    userPhoto = TLRPC.UserProfilePhoto.TLdeserialize(byteBuffer, byteBuffer.readInt32(false), false);
                    byteBuffer.reuse();
                }
                final PhotoLocations photoLocations;
                if (userPhoto != null) {
                    photoLocations = new PhotoLocations(userPhoto.photo_big, userPhoto.photo_small, userPhoto.dc_id);
                }
                else {
                    photoLocations = null;
                }
                final int intValue = sqLiteCursor.intValue(0);
                list.add(new ContactChange(intValue, sqLiteCursor.intValue(1), sqLiteCursor.intValue(2), sqLiteCursor.intValue(3), sqLiteCursor.stringValue(4), sqLiteCursor.stringValue(5), photoLocations));
                final int userId = sqLiteCursor.intValue(1);
                // Collects each distinct uid once for the single users lookup below.
                if (ids.contains(userId)) {
                    continue;
                }
                ids.add(userId);
            }
            sqLiteCursor.dispose();
            if (!ids.isEmpty()) {
                this.getMessagesStorage().getUsersInternal(TextUtils.join(",", ids), users);
            }
            if (list.size() > limit) {
                list.remove(list.size() - 1);
            }
            else {
                endReached = true;
            }
            // As in loadContactSummaries, filtering after the end check can shrink a page below
            // limit without setting endReached.
            for (int i = list.size() - 1; i >= 0; --i) {
                if (DialogFlagsManager.getInstance(this.currentAccount).isFilteredOut(list.get(i).uid)) {
                    list.remove(i);
                }
            }
        }
        catch (Exception ex) {
            FileLog.e(ex);
        }
        finally {
            final boolean reachedEnd = endReached;
            AndroidUtilities.runOnUIThread(() -> notifyChangesLoaded(users, list, tag, reachedEnd));
        }
    }
    
    /**
     * Drops the cached manager for an account, so the next getInstance builds a fresh one. Stored
     * rows are untouched.
     */
    public static void removeInstance(final int account) {
        synchronized (ContactChangeManager.class) {
            ContactChangeManager.instances.remove(account);
        }
    }
    
    /**
     * Maps each supported update to a type bit, an old value and a new value before calling
     * scheduleChangeSave. The own user, users missing from the cache and bots are skipped, and
     * other update types are ignored.
     */
    public void processUpdate(final TLRPC.Update update) {
        try {
            // Used as the change date for every kind except photo updates that carry their own
            // nonzero date.
            final int currentTime = ConnectionsManager.getInstance(this.currentAccount).getCurrentTime();
            if (update instanceof TLRPC.TL_updateUserPhone) {
                final TLRPC.TL_updateUserPhone tl_updateUserPhone = (TLRPC.TL_updateUserPhone)update;
                // The cached user supplies the old value; if it is null, nothing is recorded.
                final TLRPC.User user = this.getMessagesController().getUser(tl_updateUserPhone.user_id);
                if (tl_updateUserPhone.user_id != UserConfig.getInstance(this.currentAccount).getClientUserId() && user != null && !user.bot) {
                    // Type 4 stores the cached phone as oldData and the update's phone as newData.
                    this.scheduleChangeSave(tl_updateUserPhone.user_id, 4, user.phone, tl_updateUserPhone.phone, currentTime);
                }
            }
            else if (update instanceof TLRPC.TL_updateUserName) {
                final TLRPC.TL_updateUserName tl_updateUserName = (TLRPC.TL_updateUserName)update;
                final TLRPC.User user = this.getMessagesController().getUser(tl_updateUserName.user_id);
                if (tl_updateUserName.user_id != UserConfig.getInstance(this.currentAccount).getClientUserId() && user != null && !user.bot) {
                    // Compares the cached and incoming usernames through formatName with an empty
                    // second part. If they differ, a username change is recorded; otherwise the
                    // update is recorded as a name change.
                    if (!ContactsController.formatName(user.username, "").equals(ContactsController.formatName(tl_updateUserName.username, ""))) {
                        final int user_id = tl_updateUserName.user_id;
                        String username;
                        // A null old username is stored as "".
                        if (user.username == null) {
                            username = "";
                        }
                        else {
                            username = user.username;
                        }
                        this.scheduleChangeSave(user_id, 16, username, tl_updateUserName.username, currentTime);
                    }
                    else {
                        // Type 8 stores, on both sides, the full name formatted from first and
                        // last name.
                        this.scheduleChangeSave(tl_updateUserName.user_id, 8, ContactsController.formatName(user.first_name, user.last_name), ContactsController.formatName(tl_updateUserName.first_name, tl_updateUserName.last_name), currentTime);
                    }
                }
            }
            else if (update instanceof TLRPC.TL_updateUserPhoto) {
                final TLRPC.TL_updateUserPhoto tl_updateUserPhoto = (TLRPC.TL_updateUserPhoto)update;
                final TLRPC.User user = this.getMessagesController().getUser(tl_updateUserPhoto.user_id);
                if (tl_updateUserPhoto.user_id == UserConfig.getInstance(this.currentAccount).getClientUserId()) {
                    return;
                }
                if (user == null || user.bot) {
                    return;
                }
                int date;
                // A zero date in the update falls back to currentTime.
                if ((date = tl_updateUserPhoto.date) == 0) {
                    date = currentTime;
                }
                final TLRPC.UserProfilePhoto photo = tl_updateUserPhoto.photo;
                // Photo removal is recorded as type 2 with oldData "0", storing the user's cached
                // photo as newData. That photo is kept only when both its small and big locations
                // are present; otherwise null is passed.
                if (photo instanceof TLRPC.TL_userProfilePhotoEmpty) {
                    final int user_id = tl_updateUserPhoto.user_id;
                    final TLRPC.UserProfilePhoto currentPhoto = user.photo;
                    TLRPC.UserProfilePhoto savedPhoto;
                    if (currentPhoto != null && currentPhoto.photo_small != null && currentPhoto.photo_big != null) {
                        savedPhoto = currentPhoto;
                    }
                    else {
                        savedPhoto = null;
                    }
                    this.scheduleChangeSave(user_id, 2, "0", savedPhoto, date);
                }
                else if (tl_updateUserPhoto.previous) {
                    final int user_id = tl_updateUserPhoto.user_id;
                    final TLRPC.UserProfilePhoto currentPhoto = user.photo;
                    TLRPC.UserProfilePhoto savedPhoto;
                    if (currentPhoto != null && currentPhoto.photo_small != null && currentPhoto.photo_big != null) {
                        savedPhoto = currentPhoto;
                    }
                    else {
                        savedPhoto = null;
                    }
                    this.scheduleChangeSave(user_id, 2, "1", savedPhoto, date);
                }
                else {
                    // A new photo is recorded as type 1 with no oldData and the update's own
                    // photo. If either size is missing, null is passed and the photo column stays
                    // NULL.
                    final int user_id = tl_updateUserPhoto.user_id;
                    TLRPC.UserProfilePhoto savedPhoto;
                    if (photo != null && photo.photo_small != null && photo.photo_big != null) {
                        savedPhoto = photo;
                    }
                    else {
                        savedPhoto = null;
                    }
                    this.scheduleChangeSave(user_id, 1, null, savedPhoto, date);
                }
            }
            else if (update instanceof TLRPC.TL_updatePeerBlocked) {
                final TLRPC.TL_updatePeerBlocked tl_updatePeerBlocked = (TLRPC.TL_updatePeerBlocked)update;
                // Only user peers count. Blocking maps to type 32 and unblocking to type 64, with
                // no data either way.
                if (tl_updatePeerBlocked.peer_id instanceof TLRPC.TL_peerUser) {
                    final TLRPC.User user = this.getMessagesController().getUser(tl_updatePeerBlocked.peer_id.user_id);
                    if (tl_updatePeerBlocked.peer_id.user_id == UserConfig.getInstance(this.currentAccount).getClientUserId()) {
                        return;
                    }
                    if (user != null && !user.bot) {
                        if (tl_updatePeerBlocked.blocked) {
                            this.scheduleChangeSave(tl_updatePeerBlocked.peer_id.user_id, 32, null, null, currentTime);
                        }
                        else {
                            this.scheduleChangeSave(tl_updatePeerBlocked.peer_id.user_id, 64, null, null, currentTime);
                        }
                    }
                }
            }
            else if (update instanceof TLRPC.TL_updatePeerSettings) {
                final TLRPC.TL_updatePeerSettings tl_updatePeerSettings = (TLRPC.TL_updatePeerSettings)update;
                final TLRPC.Peer peer = tl_updatePeerSettings.peer;
                if (peer instanceof TLRPC.TL_peerUser) {
                    final int user_id = peer.user_id;
                    final TLRPC.TL_peerSettings settings = tl_updatePeerSettings.settings;
                    String s;
                    // add_contact takes precedence over block_contact. If neither is set nothing
                    // is recorded, and this check happens before the user lookup.
                    if (settings.add_contact) {
                        s = "1";
                    }
                    else {
                        if (!settings.block_contact) {
                            return;
                        }
                        s = "0";
                    }
                    final TLRPC.User user = this.getMessagesController().getUser(user_id);
                    if (user_id != UserConfig.getInstance(this.currentAccount).getClientUserId() && user != null && !user.bot) {
                        // Type 128 stores only the flag string, in old_data.
                        this.scheduleChangeSave(user_id, 128, s, null, currentTime);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any exception is logged and not rethrown.
            FileLog.e(ex);
        }
    }
    
    /**
     * Note the parameter order: offset comes first here, but loadContactSummaries takes limit
     * first.
     */
    public void requestContactSummaries(final int offset, final int limit, final int tag) {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> loadContactSummaries(limit, offset, tag));
    }
    
    /**
     * The result arrives as contactChangesCountLoaded on the UI thread.
     */
    public void requestCountVisible() {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> countVisibleChanges());
    }
    
    /**
     * Clears the whole table on the storage queue; listeners get contactChangesDeleted with no
     * uid.
     */
    public void requestDeleteAll() {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> deleteAllChanges());
    }
    
    /**
     * tag is passed back unchanged in contactChangeDeleted.
     */
    public void requestDeleteChange(final int id, final int tag) {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> deleteChangeById(id, tag));
    }
    
    /**
     * Removes every row of one uid, then posts contactChangesDeleted with that uid.
     */
    public void requestDeleteUser(final int uid) {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> deleteUserChanges(uid));
    }
    
    /**
     * Hides rows only for users that DialogFlagsManager does not filter out.
     */
    public void requestHideAllChanges() {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> hideAllChanges());
    }
    
    /**
     * Hides every row of the uid, with no filtering.
     */
    public void requestHideUserChanges(final int uid) {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> hideUserChanges(uid));
    }
    
    /**
     * Arguments are reordered to the limit, type, offset, tag order that loadTypedChanges takes.
     * Results come back as contactChangesLoaded without a uid.
     */
    public void requestTypedChanges(final int offset, final int limit, final int type, final int tag) {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> loadTypedChanges(limit, type, offset, tag));
    }
    
    /**
     * Results come back as contactChangesLoaded with the uid first, and tag is passed through
     * unchanged.
     */
    public void requestUserChanges(final int uid, final int offset, final int limit, final int type, final int tag) {
        this.getMessagesStorage().getStorageQueue().postRunnable(() -> loadUserChanges(limit, type, uid, offset, tag));
    }
}
