/*
 * Suspend lambda whose mode picks one of two behaviours: mode 0 applies a ContextCallbackHolder to
 * a MutablePreferences, and mode 1 activates a BannerRotator on an AdView and then reports an
 * impression to the banner view's listener. invoke builds a fresh instance through create and runs
 * invokeSuspend on it at once with UnitSignal.INSTANCE, returning that same signal, so nothing
 * here suspends. The constructors fix mode and target.
 */
package app.flow;

import androidx.datastore.preferences.core.MutablePreferences;

import app.banner.BannerRotator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import tasks.TaskScope;

import signals.UnitSignal;

import lambdas.SuspendAction;

import suspension.SuspendMarker;

import functions.ContextCallbackHolder;
import functions.TransitionHost;

public final class CoroutineAction extends SuspendAction implements TransitionHost
{
	/**
	 * The mode-0 constructor leaves this unset and create fills it with the preferences, so
	 * invokeSuspend has to run on a copy made by create.
	 */
	public Object owner;
	public final Object target;
	public final int mode;

	@Override
	public final callbacks.ResumeHandle create(Object preferences, callbacks.ResumeHandle continuation)
	{
		switch (mode)
		{
			case 0:
				CoroutineAction action = new CoroutineAction((ContextCallbackHolder) target, continuation);
				action.owner = preferences;
				return action;

			// Mode 1 ignores the receiver and reuses this instance's rotator, so the copy acts on
			// the same BannerRotator and AdView.
			default:
				return new CoroutineAction((BannerRotator) owner, (AdView) target, continuation);
		}
	}

	@Override
	public final Object invoke(Object receiver, Object continuation)
	{
		switch (mode)
		{
			case 0:
			{
				CoroutineAction setPreferenceValueAction =
						(CoroutineAction) this.create((MutablePreferences) receiver, (callbacks.ResumeHandle) continuation);
				UnitSignal done = UnitSignal.INSTANCE;
				setPreferenceValueAction.invokeSuspend(done);
				return done;
			}

			default:
			{
				CoroutineAction setPreferenceValueAction =
						(CoroutineAction) this.create((TaskScope) receiver, (callbacks.ResumeHandle) continuation);
				UnitSignal done = UnitSignal.INSTANCE;
				setPreferenceValueAction.invokeSuspend(done);
				return done;
			}
		}
	}

	@Override
	public final Object invokeSuspend(Object $result)
	{
		int mode = this.mode;
		UnitSignal done = UnitSignal.INSTANCE;
		Object target = this.target;

		switch (mode)
		{
			case 0:
				SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;

				results.ResultChecks.checkResult($result);

				((ContextCallbackHolder) target).invoke((MutablePreferences) owner);

				break;

			default:
				suspended = SuspendMarker.COROUTINE_SUSPENDED;

				results.ResultChecks.checkResult($result);

				((BannerRotator) owner).activate((AdView) target);

				BannerRotator banner = (BannerRotator) owner;

				// The listener is optional; when none is set, no impression is reported.
				AdListener listener = banner.bannerView.getAdListener();

				if (listener != null)
					listener.onAdImpression();

				break;
		}

		return done;
	}



	public CoroutineAction(BannerRotator rotator, AdView target, callbacks.ResumeHandle completion)
	{
		super(2, completion);
		this.owner = rotator;
		this.target = target;
		this.mode = 1;
	}

	public CoroutineAction(ContextCallbackHolder setPreferenceValueAction, callbacks.ResumeHandle completion)
	{
		super(2, completion);
		this.target = setPreferenceValueAction;
		this.mode = 0;
	}
}
