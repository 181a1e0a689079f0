/*
 * Suspend lambda that writes one Long value under a fixed preferences key. invoke uses create to
 * copy the key and value into a fresh instance bound to the given MutablePreferences, then runs
 * invokeSuspend on it immediately and returns UnitSignal.INSTANCE. The write happens inside that
 * call, and nothing suspends.
 */
package app.flow;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import signals.UnitSignal;

import suspension.SuspendMarker;

import functions.TransitionHost;

public final class SetPreferenceValueAction extends lambdas.SuspendAction implements TransitionHost
{
	public final Long setValue;
	public final Preferences.Key key;

	/**
	 * Only instances made by create hold the MutablePreferences here; the public constructor
	 * leaves it null, so invokeSuspend needs a copy made by create.
	 */
	public Object preferences;

	public SetPreferenceValueAction(Preferences.Key key, Long setValue, callbacks.ResumeHandle completion)
	{
		super(2, completion);
		this.key = key;
		this.setValue = setValue;
	}

	@Override
	public final callbacks.ResumeHandle create(Object preferences, callbacks.ResumeHandle continuation)
	{
		SetPreferenceValueAction setPreferenceValueAction = new SetPreferenceValueAction(key, setValue, continuation);
		setPreferenceValueAction.preferences = preferences;
		return setPreferenceValueAction;
	}

	@Override
	public final Object invoke(Object mutablePreferences, Object continuation)
	{
		SetPreferenceValueAction setPreferenceValueAction =
				(SetPreferenceValueAction) this.create((MutablePreferences) mutablePreferences, (callbacks.ResumeHandle) continuation);
		UnitSignal done = UnitSignal.INSTANCE;
		setPreferenceValueAction.invokeSuspend(done);
		return done;
	}

	@Override
	public final Object invokeSuspend(Object $result)
	{
		SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;

		results.ResultChecks.checkResult($result);

		((MutablePreferences) preferences).set(key, setValue);

		return UnitSignal.INSTANCE;
	}
}
