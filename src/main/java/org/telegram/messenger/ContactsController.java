package org.telegram.messenger;

import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.TLRPC;

/**
 * The account's contact list, by user id, as the server last sent it.
 */
public class ContactsController extends BaseController {
    private static final ContactsController[] instances = new ContactsController[UserConfig.MAX_ACCOUNT_COUNT];

    public final ConcurrentHashMap<Integer, TLRPC.TL_contact> contactsDict = new ConcurrentHashMap<>(20, 1.0f, 2);

    public static ContactsController getInstance(int num) {
        ContactsController localInstance = instances[num];
        if (localInstance == null) {
            synchronized (ContactsController.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    // Checked again under the class lock, so each account slot gets exactly one
                    // controller. num must be below MAX_ACCOUNT_COUNT.
                    instances[num] = localInstance = new ContactsController(num);
                }
            }
        }
        return localInstance;
    }

    public ContactsController(int instance) {
        super(instance);
    }

    /** First and last name joined by a space; either may be empty or null. */
    public static String formatName(String firstName, String lastName) {
        // Names are trimmed first, so a name of only spaces counts as empty.
        firstName = firstName != null ? firstName.trim() : "";
        lastName = lastName != null ? lastName.trim() : "";
        if (firstName.isEmpty()) {
            return lastName;
        }
        if (lastName.isEmpty()) {
            return firstName;
        }
        // Example: " Ann " and null give "Ann", while "Ann" and "Lee" give "Ann Lee".
        return firstName + " " + lastName;
    }
}
