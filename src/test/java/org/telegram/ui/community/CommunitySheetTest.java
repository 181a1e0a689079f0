package org.telegram.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.Start;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ServerStandIn;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.util.List;

/** A community sheet opened over the running program shows its info page from the server's state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CommunitySheetTest {

    private static Activity start() throws Exception {
        ServerStandIn.getInstance(0).load(new File(CommunitySheetTest.class.getResource("/community-server.json").toURI()));
        UserConfig.getInstance(0).setCurrentUser(1, "1000");
        return Start.launch(Start.launcher(), new Intent(Intent.ACTION_MAIN));
    }

    private static CommunitySheet open(long communityId) throws Exception {
        CommunitySheet sheet = new CommunitySheet(LaunchActivity.getLastFragment(), communityId);
        sheet.show();
        Start.await(() -> sheet.listPage != null || !sheet.isShowing());
        Start.idle();
        return sheet;
    }

    @Test
    public void aCommunitySheetShowsItsInfoPage() throws Exception {
        Activity activity = start();
        CommunitySheet sheet = open(50);
        List<String> texts = Start.texts(activity);
        // the title, the community's chats from the server file; members may not add chats here: OK
        assertTrue(texts.toString(), texts.contains("Makers Community"));
        assertTrue(texts.toString(), texts.contains("Woodwork"));
        assertTrue(texts.toString(), texts.contains("Electronics"));
        assertTrue(texts.toString(), texts.contains("OK"));
        assertEquals("Makers Community", MessagesController.getInstance(0).getChat(50).title);
        Start.shot(activity, "target/community-info.png");
        // the OK button closes the sheet
        assertTrue(Start.tap(activity, "OK"));
        Start.idle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theInfoPagesButtonAndErrors() throws Exception {
        Activity activity = start();
        // where members may add chats, the button offers to add one
        CommunitySheet open = open(51);
        List<String> texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(activity.getString(R.string.CommunityAddAChatToCommunity))));
        assertFalse(texts.toString(), texts.contains("Electronics"));
        // a chat of the community tapped: its chat opens and the sheet closes
        assertTrue(Start.tap(activity, "Woodwork"));
        Start.idle();
        assertFalse(open.isShowing());
        assertTrue(LaunchActivity.getLastFragment() instanceof ChatActivity);
        assertEquals(10, LaunchActivity.getLastFragment().getArguments().getLong("chat_id"));
        // a community the server does not know: the sheet closes
        CommunitySheet unknown = open(99);
        assertFalse(unknown.isShowing());
        assertNotNull(unknown);
    }

    @Test
    public void theAddChatsPageAddsAChatOfTheAccountToTheCommunity() throws Exception {
        Activity activity = start();
        CommunitySheet sheet = open(51);
        // "+ Add a chat": the page lists the account's chats that are not in the community (nor the community)
        assertTrue(Start.tap(activity, "+ " + activity.getString(R.string.CommunityAddAChatToCommunity)));
        Start.await(() -> Start.texts(activity).contains("Pottery"));
        List<String> texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.CommunityAddAChatToCommunityHeader)));
        assertTrue(texts.toString(), texts.contains("Electronics"));
        assertFalse(texts.toString(), texts.contains("Woodwork") || texts.contains("Open Community"));
        Start.shot(activity, "target/community-add-chats.png");
        // its search filters the page's chats
        sheet.addChatsPage.actionBar.createMenu().getItem(3).performClick();
        sheet.addressText.editText.setText("pot");
        Start.idle();
        texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains("Pottery") && !texts.contains("Electronics"));
        // a tapped chat leaves the page; OK returns to the info page, which lists it
        assertTrue(Start.tap(activity, "Pottery"));
        sheet.onBackPressed();
        Start.idle();
        assertTrue(Start.texts(activity).contains("Electronics"));
        assertFalse(Start.texts(activity).contains("Pottery"));
        assertTrue(Start.tap(activity, "OK"));
        texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains("Woodwork") && texts.contains("Pottery"));
        assertFalse(texts.toString(), texts.contains("Electronics"));
        assertTrue(sheet.isShowing());
    }

    @Test
    public void theInfoPagesSearchFindsAsYouType() throws Exception {
        Activity activity = start();
        CommunitySheet sheet = open(50);
        sheet.listPage.actionBar.createMenu().getItem(3).performClick();
        sheet.amountLayout.editText.setText("wood");
        Start.idle();
        List<String> texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains("Woodwork"));
        assertFalse(texts.toString(), texts.contains("Electronics"));
        sheet.amountLayout.editText.setText("");
        Start.idle();
        texts = Start.texts(activity);
        assertTrue(texts.toString(), texts.contains("Woodwork") && texts.contains("Electronics"));
        // a found chat opens; back first closes the search, the page's own list shows again
        sheet.amountLayout.editText.setText("elec");
        Start.idle();
        sheet.onBackPressed();
        assertTrue(sheet.isShowing());
        assertEquals(View.GONE, sheet.dataLoader.getVisibility());
        assertTrue(Start.texts(activity).contains("Woodwork"));
    }

    @Test
    public void theArrowDrawableLeavesTheCanvasAsItFoundIt() throws Exception {
        start();
        CommunityArrowDrawable arrow = new CommunityArrowDrawable();
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        arrow.draw(canvas);
        assertEquals(new Matrix(), canvas.getMatrix());
    }

    // The community's settings saved with a changed "members may add chats" close at once; the
    // server's rejection of the new rights shows its error all the same.
    @Test
    public void aRejectedChangeOfWhoMayAddChatsShowsTheServersError() throws Exception {
        start();
        open(50).dismiss();
        android.os.Bundle args = new android.os.Bundle();
        args.putLong("community_id", 50);
        CommunityProfileFragment fragment = new CommunityProfileFragment(args);
        LaunchActivity.instance.presentFragment(fragment);
        Start.idle();
        fragment.allMembersCanAddChats = !fragment.initialAllMembersCanAddChats;
        new CommunityClickListener(fragment, 0).onClick(null);
        Start.await(() -> {
            Start.idle();
            return "INPUT_METHOD_INVALID".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        });
    }
}
