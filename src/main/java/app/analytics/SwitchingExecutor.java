/*
 * Executor whose mode picks how a task runs: mode 0 and any unlisted mode run it inline on the
 * calling thread, while mode 1 passes it to post on the object Util.f() returns.
 */
package app.analytics;

import com.bumptech.glide.util.Util;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor
{
	public static final SwitchingExecutor DIRECT_EXECUTOR = new SwitchingExecutor(0);

	public final int mode;

	public SwitchingExecutor(int mode)
	{
		this.mode = mode;
	}

	@Override
	public final void execute(Runnable runnable)
	{
		switch (mode)
		{
			case 0:
				runnable.run();
				break;

			case 1:
				Util.f().post(runnable);
				break;

			default:
				runnable.run();
				break;
		}
	}
}
