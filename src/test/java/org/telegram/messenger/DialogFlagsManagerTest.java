/*
 * Robolectric tests of DialogFlagsManager's two password checks and of its hidden-dialog set. Each
 * password test plants a legacy MD5 key in TelegraphSettings' static fields and checks a wrong
 * password and then the right one. It then checks that the key was rewritten as a salted SHA-256
 * and that the key still works after the settings are reloaded. The helpers compute the expected
 * hashes on their own with MessageDigest, and @After resets the shared static key and salt fields.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class DialogFlagsManagerTest {

    private static String hex(String algorithm, byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance(algorithm).digest(data);
        // BigInteger drops leading zero bytes, so the width d.length * 2 pads them back: 32 hex
        // characters for MD5, 64 for SHA-256.
        return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
    }

    // salt(16) + UTF-8 password + salt(16)
    private static byte[] salted(byte[] salt, String password) {
        byte[] p = password.getBytes(StandardCharsets.UTF_8);
        // Sixteen salt bytes go on each side, so a 4-byte password such as "1234" gives 36 bytes.
        byte[] out = new byte[p.length + 32];
        System.arraycopy(salt, 0, out, 0, 16);
        System.arraycopy(p, 0, out, 16, p.length);
        // The second copy of the salt starts right after the password, at p.length + 16.
        System.arraycopy(salt, 0, out, p.length + 16, 16);
        return out;
    }

    @After
    public void noPasswords() {
        // Static fields outlive a test, so each is reset to keep one test's key from reaching the
        // next.
        TelegraphSettings.hiddenKey = "";
        TelegraphSettings.hiddenKeySaltBytes = new byte[0];
        TelegraphSettings.lockChatsKey = "";
        TelegraphSettings.lockChatsKeySaltBytes = new byte[0];
    }

    // The hidden chats' password: a legacy unsalted MD5 key matches once and is then replaced by
    // the hex SHA-256 of salt + password + salt with a new 16-byte salt, kept in the "telegraph"
    // preferences, so that the next start (settings loaded again) still accepts it and nothing else.
    @Test
    public void hiddenChatsPasswordHash() throws Exception {
        TelegraphSettings.hiddenKeySaltBytes = new byte[0];
        TelegraphSettings.hiddenKey = hex("MD5", "1234".getBytes(StandardCharsets.UTF_8));
        DialogFlagsManager flags = DialogFlagsManager.getInstance(0);
        // A wrong password leaves the legacy key and the empty salt as they were.
        assertFalse(flags.verifyHiddenPassword("4321"));
        assertTrue(TelegraphSettings.hiddenKeySaltBytes.length == 0);
        // The right password matches the MD5 and the key is rewritten with a new 16-byte salt.
        assertTrue(flags.verifyHiddenPassword("1234"));
        assertEquals(16, TelegraphSettings.hiddenKeySaltBytes.length);
        assertTrue(TelegraphSettings.hiddenKey.equalsIgnoreCase(hex("SHA-256", salted(TelegraphSettings.hiddenKeySaltBytes, "1234"))));

        TelegraphSettings.hiddenKey = "";
        TelegraphSettings.hiddenKeySaltBytes = new byte[0];
        // With both fields cleared, only the stored preferences can bring back the salted key that
        // the checks below need.
        TelegraphSettings.loadSettings(null, true);
        assertTrue(flags.verifyHiddenPassword("1234"));
        // After the reload, "12345" is still refused.
        assertFalse(flags.verifyHiddenPassword("12345"));
        assertEquals(16, TelegraphSettings.hiddenKeySaltBytes.length);
    }

    // The locked chats' password follows the same scheme with its own key and salt.
    @Test
    public void lockedChatsPasswordHash() throws Exception {
        TelegraphSettings.lockChatsKeySaltBytes = new byte[0];
        TelegraphSettings.lockChatsKey = hex("MD5", "pass".getBytes(StandardCharsets.UTF_8));
        DialogFlagsManager flags = DialogFlagsManager.getInstance(0);
        // Case matters: "Pass" does not match the MD5 of "pass".
        assertFalse(flags.verifyLockPassword("Pass"));
        assertTrue(flags.verifyLockPassword("pass"));
        assertTrue(TelegraphSettings.lockChatsKey.equalsIgnoreCase(hex("SHA-256", salted(TelegraphSettings.lockChatsKeySaltBytes, "pass"))));

        TelegraphSettings.lockChatsKey = "";
        TelegraphSettings.lockChatsKeySaltBytes = new byte[0];
        TelegraphSettings.loadSettings(null, true);
        assertTrue(flags.verifyLockPassword("pass"));
        assertFalse(flags.verifyLockPassword("pas"));
    }

    // A dialog past 32 bits that is not loaded (a channel's) is hidden and shown again under its own id.
    @Test
    public void aLargeDialogIdIsHiddenUnderItsOwnId() {
        TelegraphSettings.hiddenKey = "secret";
        // A negative id whose size is past the int range, so it does not fit in 32 bits.
        long did = -1000000000123L;
        DialogFlagsManager flags = DialogFlagsManager.getInstance(0);
        flags.addHidden(did);
        assertTrue(flags.isHidden(did));
        flags.removeHidden(did);
        assertFalse(flags.isHidden(did));
    }
}
