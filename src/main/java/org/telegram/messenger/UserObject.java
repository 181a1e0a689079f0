package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

/**
 * How a user is named on screen.
 */
public class UserObject {

    /** First and last name; the phone when there is no name; "" for no user. */
    public static boolean isBot(TLRPC.User user) {
        return user != null && user.bot;
    }

    public static String getUserName(TLRPC.User user) {
        if (user == null) {
            return "";
        }
        String name = ContactsController.formatName(user.first_name, user.last_name);
        // The name wins when it is not empty. The phone is used only when the name is empty and a
        // phone exists.
        if (name.length() != 0 || user.phone == null || user.phone.length() == 0) {
            return name;
        }
        return "+" + user.phone;
    }
}
