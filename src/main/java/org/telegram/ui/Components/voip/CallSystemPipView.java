/*
 * A call picture-in-picture panel that stacks remote video, an avatar with the peer's name, a self
 * view and a mic badge, plus a top status line while the call is not yet established. The
 * constructor builds every child and initialises the video renderer on the shared EGL context. The
 * owner calls update() repeatedly, and each call pulls the user, video, mic and call state from
 * the shared VoIPService. restartFrameWait() reopens the first-frame grace window, and release()
 * must be called before the view is dropped.
 */
package org.telegram.ui.Components.voip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.telegram.ui.Components.LayoutHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.voip.Instance;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.webrtc.RendererCommon;

@SuppressLint("ViewConstructor")
final class CallSystemPipView extends FrameLayout {

	/**
	 * Grace window in milliseconds. For example, with remote video active and no frame rendered,
	 * an update 800 ms after mCreatedAt still hides the avatar, but at 1300 ms the avatar returns
	 * until a frame is rendered.
	 */
	private static final long FIRST_FRAME_WAIT_MS = 1200L;

	/**
	 * Package-private, unlike the other children, so other classes in this package can reach the
	 * texture and its renderer.
	 */
	final VoIPTextureView textureView;

	private final CallPipAvatarView avatarView;
	private final TextView nameView;
	private final TextView statusView;
	private final CallPipSelfView selfView;
	private final ImageView micView;

	/**
	 * Compared by reference in update(), so a different object for the same user still resets the
	 * avatar and name.
	 */
	@Nullable
	private TLRPC.User shownUser;
	/**
	 * Cached so setVideoShown() skips the visibility changes when the state has not changed.
	 */
	private boolean videoShown = false;

	/**
	 * Start of the first-frame grace window: set at construction and reset by restartFrameWait().
	 */
	private long mCreatedAt = SystemClock.elapsedRealtime();

	public static boolean hasRemoteVideo(@Nullable VoIPService service) {
		return service != null && service.getRemoteVideoState() == Instance.VIDEO_STATE_ACTIVE;
	}

	public CallSystemPipView(@NonNull Context context) {
		super(context);

		setBackgroundColor(0xFF1B1F23);

		textureView = new VoIPTextureView(context, false, true, false, false);
		textureView.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
		textureView.renderer.setEnableHardwareScaler(true);
		textureView.renderer.setRotateTextureWithScreen(true);
		textureView.scaleType = VoIPTextureView.SCALE_TYPE_FIT;
		// The renderer is bound to the shared EGL base context here, so it must not be used before
		// this point or after release().
		textureView.renderer.init(VideoCapturerDevice.getEglBase().getEglBaseContext(), null);
		View backgroundView = textureView.backgroundView;
		// Hidden when present, so this layout's background colour shows wherever the aspect-fit
		// video leaves gaps.
		if (backgroundView != null) backgroundView.setVisibility(GONE);
		addView(textureView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

		avatarView = new CallPipAvatarView(context);
		addView(avatarView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

		nameView = new TextView(context);
		nameView.setTextColor(0xFFFFFFFF);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		nameView.setGravity(Gravity.CENTER_HORIZONTAL);
		nameView.setShadowLayer(AndroidUtilities.dp(2), 0, 0, 0x80000000);
		addView(nameView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 12, 0, 12, 8));

		statusView = new TextView(context);
		statusView.setTextColor(0xB3FFFFFF);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		statusView.setSingleLine();
		statusView.setGravity(Gravity.CENTER_HORIZONTAL);
		statusView.setShadowLayer(AndroidUtilities.dp(2), 0, 0, 0x80000000);
		statusView.setVisibility(GONE);
		addView(statusView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 32, 8, 32, 0));

		// Added after the texture and avatar so it draws above them, and started here to pair with
		// stop() in release().
		selfView = new CallPipSelfView(context);
		addView(selfView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
		selfView.start();

		micView = new ImageView(context);
		micView.setScaleType(ImageView.ScaleType.CENTER);
		micView.setColorFilter(Color.WHITE);
		micView.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(28), 0x66000000));
		// Added last, so it draws above all other children in the top-left corner.
		addView(micView, LayoutHelper.createFrame(28, 28, Gravity.LEFT | Gravity.TOP, 6, 6, 0, 0));
	}

	/**
	 * Only the avatar and name are toggled; the status line, self view and mic badge stay as they
	 * are.
	 */
	private void setVideoShown(boolean shown) {
		if (videoShown == shown) return;
		videoShown = shown;
		avatarView.setVisibility(shown ? GONE : VISIBLE);
		nameView.setVisibility(shown ? GONE : VISIBLE);
	}

	/**
	 * No guard against repeated calls, so the owner should call this exactly once.
	 */
	public void release() {
		selfView.stop();
		textureView.renderer.release();
	}

	public void restartFrameWait() {
		mCreatedAt = SystemClock.elapsedRealtime();
		update();
	}

	public void update() {
		VoIPService svc = VoIPService.getSharedInstance();
		if (svc == null) return;

		TLRPC.User u = svc.getCallUser();
		if (u != null && u != shownUser) {
			shownUser = u;
			avatarView.setPeer(svc.getAccount(), u);
			nameView.setText(UserObject.getUserName(u));
		}

		// hasVideo is false when the remote video state is not active, and then the avatar shows
		// no matter what the renderer has drawn.
		boolean hasVideo = hasRemoteVideo(svc);
		// treat the video as shown for a short while until the first remote frame arrives
		boolean waitFrame = hasVideo
				&& !textureView.renderer.isFirstFrameRendered()
				&& SystemClock.elapsedRealtime() - mCreatedAt < FIRST_FRAME_WAIT_MS;
		// Video counts as shown once a frame has been rendered, or during the grace window. With
		// hasVideo true, no frame yet and 1500 ms elapsed, both terms are false and the avatar
		// shows.
		setVideoShown(hasVideo && (textureView.renderer.isFirstFrameRendered() || waitFrame));

		micView.setImageResource(svc.isMicMute() ? R.drawable.msg_voice_muted : R.drawable.msg_voice_unmuted);

		selfView.update();

		// Any state other than established or reconnecting, including early call setup, shows the
		// connecting text.
		int state = svc.getCallState();
		if (state == VoIPService.STATE_RECONNECTING) {
			statusView.setText(LocaleController.getString(R.string.VoipReconnecting, null));
			statusView.setVisibility(VISIBLE);
		} else if (state != VoIPService.STATE_ESTABLISHED) {
			statusView.setText(LocaleController.getString(R.string.VoipConnecting, null));
			statusView.setVisibility(VISIBLE);
		} else {
			statusView.setVisibility(GONE);
		}
	}
}
