/*
 * Mutable holder for the force_interstitial values that AdConfigManager fills in.
 */
package app.ads;

public final class AdForceSettings {

	public boolean forceDeleteAccount;
	public int     backAndForthLimit;
	public static AdForceSettings current;
}
