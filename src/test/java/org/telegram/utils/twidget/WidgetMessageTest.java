/*
 * Runs a widget message from end to end. The test loads server state from a JSON file into
 * ServerStandIn and binds WidgetEngineService through a binder that only forwards transactions. It
 * shows the message in a WidgetHostView and checks the drawn pixels, the stored height, redraws
 * after data changes from the cache and from the server poll, and taps on the link and copy areas.
 * A second test drives WidgetView and WidgetSession directly and checks which openLink signals
 * lead to work queued on the main looper. Both tests rely on waitFor, which keeps calling
 * Start.idle until a condition holds.
 */
package org.telegram.utils.twidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.Start;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.WidgetHostView;

/**
 * A widget message from a server file, drawn through WidgetCache and WidgetView in the engine
 * service (libtwidget stand-in); a tap on its link runs the link action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetMessageTest {

    /**
     * Polls the condition every 5 ms and runs Start.idle before each sleep. The test fails with
     * "timed out" after 20 seconds of wall-clock time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Start.idle();
            Thread.sleep(5);
        }
    }

    private static Bitmap draw(WidgetHostView view) {
        // The view must already be laid out: Bitmap.createBitmap throws for a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int dp(float value) {
        return AndroidUtilities.dp(value);
    }

    /**
     * Looks up the height kept for the row with uid 3 and mid 5 at the given width. It gives 0
     * when there is no such row or the query throws, so waitFor simply tries again.
     */
    private static int storedHeight(int widthDp) {
        try {
            SQLiteCursor cursor = MessagesStorage.getInstance(0).getDatabase().queryFinalized(
                    "SELECT height FROM widget_heights WHERE uid = ? AND mid = ? AND width = ?", 3, 5, widthDp);
            int height = cursor.next() ? cursor.intValue(0) : 0;
            // Disposing of the cursor releases the statement before the next poll runs the query
            // again.
            cursor.dispose();
            return height;
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void widgetMessageIsDrawnFromItsDataAndItsLinkOpens() throws Exception {
        // The device has been up for a while (the sandbox client limits frames per second of uptime).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The path is relative to the working directory of the test run.
        ServerStandIn.getInstance(0).load(new File("src/test/resources/widget-server.json"));
        TLRPC.Message message = null;
        for (TLRPC.Message m : ServerStandIn.getInstance(0).messages) {
            // If the file holds several widget messages, the last one in the list is used.
            if (m.media instanceof TLRPC.TL_messageMediaWidget) message = m;
        }
        assertNotNull(message);

        // The engine runs in its own process: the bind gets a binder that only transacts, so every call
        // goes through the engine's binder protocol (proxy, parcels, stub) as across processes.
        WidgetEngineService service = Robolectric.buildService(WidgetEngineService.class).create().get();
        IBinder engine = service.onBind(new Intent());
        // A plain Binder with no attached interface returns null from queryLocalInterface. Clients
        // therefore build a proxy and send every call as a transaction, which is forwarded to the
        // service's own binder.
        Binder acrossProcesses = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return engine.transact(code, data, reply, flags);
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WidgetEngineService.class), acrossProcesses);

        Activity activity = Start.launch(Start.launcher(), new Intent());
        WidgetHostView view = new WidgetHostView(activity);
        view.setMessage(0, message);
        activity.addContentView(view, new ViewGroup.LayoutParams(dp(320), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The height check shows that the widget's 140 dp height has been applied to the view, not
        // just that a frame exists.
        waitFor(() -> view.widget != null && view.widget.getFrame() != null && view.getHeight() == dp(140));
        Start.shot(activity, "target/widget.png");

        // Background, and a progress bar as long as chatData.progress (120 dp from x 16).
        Bitmap frame = draw(view);
        assertEquals(0xFFFFF3E0, frame.getPixel(dp(300), dp(10)));
        // The bar starts at 16 dp and is 120 dp long, so it ends at 136 dp. x = 126 dp lies inside
        // it, and x = 146 dp on the next line is background again.
        assertEquals(0xFF43A047, frame.getPixel(dp(16 + 110), dp(76)));
        assertEquals(0xFFFFF3E0, frame.getPixel(dp(16 + 130), dp(76)));
        assertEquals(0xFF1E88E5, frame.getPixel(dp(20), dp(98)));

        // The height the widget took at this width is kept for the message (sized before it draws again).
        waitFor(() -> storedHeight(320) == 140);

        // New data from the server (a shorter bar) is drawn again.
        WidgetMessageData entry = WidgetCache.findEntry(view.widget);
        // Frames are compared by reference: a redraw gives getFrame a new object.
        WidgetFrame first = view.widget.getFrame();
        WidgetCache.updateData(entry, "{\"title\":\"Lunch poll\",\"progress\":60}", entry.publicData);
        waitFor(() -> view.widget.getFrame() != first);
        Bitmap updated = draw(view);
        // After progress drops to 60 the bar still covers 66 dp but no longer reaches 126 dp.
        assertEquals(0xFF43A047, updated.getPixel(dp(16 + 50), dp(76)));
        assertNotEquals(0xFF43A047, updated.getPixel(dp(16 + 110), dp(76)));

        // The server's public data changes; the widget's poll (every 30 s) brings it and it is drawn.
        TLRPC.TL_messageMediaWidget sent = (TLRPC.TL_messageMediaWidget) message.media;
        // The new media keeps the widget id, payload and chat data; only the public data and its
        // hash change.
        TLRPC.TL_messageMediaWidget served = new TLRPC.TL_messageMediaWidget();
        served.widget_id = sent.widget_id;
        served.payload = sent.payload;
        served.chat_data = sent.chat_data;
        served.public_data = "{\"votes\":43,\"code\":\"LUNCH-78\"}";
        served.public_data_hash = 7;
        // The message object is the one held in ServerStandIn's message list, so replacing its
        // media changes what the server answers to the widget's next public data poll.
        message.media = served;
        WidgetCache.syncActiveRequests(); // as the chat does when it scrolls
        WidgetFrame beforePoll = view.widget.getFrame();
        // 31 seconds passes the 30-second poll period that the server hands out with each answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> served.public_data.equals(entry.publicData) && view.widget.getFrame() != beforePoll);
        // The entry now keeps the hash from the answer, so a later poll with it would get the
        // not-modified answer.
        assertEquals(7, entry.publicDataHash);

        // A tap on the link: the widget asks to open it, the confirmation opens the url.
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap at (60, 110) dp. The test
        // expects the link there.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dp(60), dp(110), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, dp(60), dp(110), 0));
        waitFor(() -> Start.texts(activity).contains("Open https://example.com/poll/77?"));
        assertTrue(Start.tap(activity, "OPEN"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started first, so started intents are skipped until the
        // first ACTION_VIEW one.
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals("https://example.com/poll/77", opened.getDataString());

        // A tap on the copy button copies the text it shows the widget's data for.
        long later = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(later, later, MotionEvent.ACTION_DOWN, dp(240), dp(110), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(later, later + 50, MotionEvent.ACTION_UP, dp(240), dp(110), 0));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // LUNCH-78 comes from the public data served above, so this also shows the poll reached
        // the widget's data.
        waitFor(() -> clipboard.hasPrimaryClip() && "LUNCH-78".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    // The link rules of the sandbox's requests: only https with a plain lowercase host, no user part,
    // the program's own hosts only as in-app links, and only right after a touch on the widget.
    @Test
    public void linksOpenOnlyWhenTheirRulesHold() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The widget is wired straight to a session here, with no engine service or host view.
        WidgetView widget = new WidgetView(RuntimeEnvironment.getApplication(), "tg-widget:test", "{}");
        WidgetSession session = new WidgetSession(RuntimeEnvironment.getApplication(), "{}", "{}", 1, null, null);
        widget.session = session;
        widget.setVisible(true);
        // A link that passes its rules queues a confirmation on the main looper. Work waiting
        // there counts as "asked".
        BooleanSupplier asks = () -> !shadowOf(Looper.getMainLooper()).isIdle();

        session.sandboxBackend.signal(5, "{\"kind\":\"openLink\",\"url\":\"https://example.com/a\"}".getBytes());
        assertTrue("no touch, no link", !asks.getAsBoolean());

        String[] refused = {"http://example.com/a", "https://Example.com/a", "https://user@example.com/a",
                "https://-bad.example.com/", "https://t.me/somebody"};
        for (String url : refused) {
            // A fresh touch goes before each URL, so any refusal comes from the URL itself and not
            // from a missing touch.
            widget.dispatchTouch(MotionEvent.ACTION_DOWN, 1, 1, 0, true, false, 0, 0);
            session.sandboxBackend.signal(5, ("{\"kind\":\"openLink\",\"url\":\"" + url + "\"}").getBytes());
            assertTrue(url, !asks.getAsBoolean());
        }
        widget.dispatchTouch(MotionEvent.ACTION_DOWN, 1, 1, 0, true, false, 0, 0);
        // The same host that openLink refuses is taken when it is sent as openTelegramLink.
        session.sandboxBackend.signal(5, "{\"kind\":\"openTelegramLink\",\"url\":\"https://t.me/somebody\"}".getBytes());
        assertTrue(asks.getAsBoolean());
        // Draining the looper clears the queued request, so the next check starts with nothing
        // pending.
        Start.idle();
        widget.dispatchTouch(MotionEvent.ACTION_DOWN, 1, 1, 0, true, false, 0, 0);
        // A port and a query string do not stop an https link with a valid lowercase host.
        session.sandboxBackend.signal(5, "{\"kind\":\"openLink\",\"url\":\"https://example.com:8443/a?b\"}".getBytes());
        assertTrue(asks.getAsBoolean());
        Start.idle();
        // one touch, one link
        session.sandboxBackend.signal(5, "{\"kind\":\"openLink\",\"url\":\"https://example.com/again\"}".getBytes());
        assertTrue(!asks.getAsBoolean());
    }
}
