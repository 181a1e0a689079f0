/*
 * Adapts one stored pair of objects and a boolean to six callback interfaces, so one instance can
 * be handed to whichever API expects any of them. Each callback casts first and second to the
 * types it needs and forwards them, with flag, to a host method or static helper. Only onSelect
 * also reads type, to pick one of three actions. The casts are unchecked, so the creator must
 * store objects that match the callback that will actually fire, or a ClassCastException is thrown
 * at that point.
 */
package app.core;

import app.messaging.tasks.MessagingTaskHandler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.arch.core.executor.aux_2;
import androidx.arch.core.util.Function;
import androidx.car.app.hardware.common.CarResultStub;
import androidx.car.app.serialization.Bundleable;
import androidx.car.app.utils.RemoteUtils;

import com.applovin.impl.j5_2;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.Components.ChatAttachAlertPhotoLayout;
import org.telegram.ui.Components.ColorCell;
import org.telegram.ui.Components.ColorPickerDelegate;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.voip.VoIPHelper;
import org.telegram.ui.PasswordCheckDelegate;
import org.telegram.ui.TwoStepVerificationActivity;

import chat.ChatActivityHost;

public final class CallbackAdapter2 implements Continuation, RemoteUtils.HostCall, Function, ActionBarCallback, RecyclerListView.OnItemClickListenerExtended, PasswordCheckDelegate {

    /**
     * Read only by onSelect: 3 picks the list removal, 4 picks the call, and every other value
     * picks the color action.
     */
    public final int type;
    public final boolean flag;
    public final Object first;
    public final Object second;

    public CallbackAdapter2(Object obj, Object obj2, boolean z, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
    }

    public CallbackAdapter2(Object obj, boolean z, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.flag = z;
        this.second = obj2;
    }

    @Override
    public final Object apply(Object obj) {
        // Forwards the stored object, the stored MotionEvent, flag and the incoming argument, and
        // returns the helper's result unchanged.
        return com.applovin.impl.sdk.ad.b_2.u((com.applovin.impl.sdk.ad.b_2) this.first, (MotionEvent) this.second, this.flag, (j5_2) obj);
    }

    @Override
    public final void onPasswordSubmit(TLRPC.TL_inputCheckPasswordSRP tL_inputCheckPasswordSRP) {
        ChatActivityHost chatActivityHost = (ChatActivityHost) this.first;
        chatActivityHost.processPassword(tL_inputCheckPasswordSRP, (TwoStepVerificationActivity) this.second, this.flag);
    }

    @Override
    public final Object dispatch() {
        CarResultStub carResultStub = (CarResultStub) this.first;
        Bundleable bundleable = (Bundleable) this.second;
        return CarResultStub.j0(carResultStub, this.flag, bundleable);
    }

    @Override
    public final void onSelect(ActionBarDialog dialog, int type2) {
        switch (this.type) {
            case 3:
                org.telegram.ui.Business.ChatListSelection selection = (org.telegram.ui.Business.ChatListSelection) this.first;
                // The statement below edits the excluded ids when flag is false and the included
                // ids when it is true; boxing with Long.valueOf passes an object, so remove
                // matches the id by equality.
                UItem uItem = (UItem) this.second;
                (!this.flag ? selection.excludedIds : selection.includedIds).remove(Long.valueOf(uItem.itemId));
                // Runs after the removal so whatever observes the selection sees the changed
                // collection.
                selection.onChanged.run();
                return;
            case 4:
                BaseFragment fragment = (BaseFragment) this.first;
                TLRPC.User user = (TLRPC.User) this.second;
                TLRPC.UserFull userFull = fragment.getMessagesController().getUserFull(user.id);
                // Video is offered only when cached full user data exists and allows video calls;
                // a missing entry yields false, and the null is still passed on to startCall.
                VoIPHelper.startCall(user, this.flag, userFull != null && userFull.video_calls_available, fragment.getParentActivity(), userFull, fragment.getAccountInstance());
                return;
            default:
                ColorPickerDelegate colorPickerDelegate = (ColorPickerDelegate) this.first;
                ColorCell colorCell = (ColorCell) this.second;
                int color = colorCell.getColor();
                if (!this.flag) {
                    // Drop the alpha channel.
                    color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
                }
                // With flag false, 0x80FF0000 becomes 0xFFFF0000 because Color.rgb sets alpha to
                // 255; the cell's listener and then the delegate receive the same value before the
                // dialog closes.
                colorCell.colorListener.onColorChanged(color);
                colorPickerDelegate.applyColor(color);
                dialog.dismiss();
                return;
        }
    }

    @Override
    public final boolean hasDoubleTap(View view, int i) {
        return RecyclerListView.OnItemClickListenerExtended.super.hasDoubleTap(view, i);
    }

    @Override
    public final void onDoubleTap(View view, int i, float f, float f2) {
        RecyclerListView.OnItemClickListenerExtended.super.onDoubleTap(view, i, f, f2);
    }

    @Override
    public final void onItemClick_2(View view, int i, float f, float f2) {
        ChatAttachAlertPhotoLayout chatAttachAlertPhotoLayout = (ChatAttachAlertPhotoLayout) this.first;
        ResourcesProvider resourcesProvider = (ResourcesProvider) this.second;
        ChatAttachAlertPhotoLayout.handleItemClick(chatAttachAlertPhotoLayout, this.flag, resourcesProvider, view, i);
    }

    @Override
    public final Object then(Task task) {
        Context context = (Context) this.first;
        Intent intent = (Intent) this.second;
        // Short-circuits below Android O, so getResult is reached only on O and later; getResult
        // throws if the task failed, so there the task must have succeeded with an Integer result.
        if (!PlatformVersion.isAtLeastO() || ((Integer) task.getResult()).intValue() != 402) {
            // A result of 0 on Android O, for example, comes back as the original task, untouched.
            return task;
        }
        // Only for result 402 on O or later: the intent is dispatched again with flag, and the
        // two-argument continueWith runs the handler continuation on the given executor.
        return PendingTasks.dispatchIntent(context, intent, this.flag).continueWith(new aux_2(2), new MessagingTaskHandler(3));
    }
}
