package app.qrcode;

import qrdata.QrMode;

// ordinal-to-case lookup for switches over QrMode
public abstract class ModeSwitchMap
{
	/**
	 * Entries left at 0 are modes missing from the QrMode enum at run time; a switch treats them
	 * as the default case.
	 */
	public static final int[] $SwitchMap$qrdata$QrMode = new int[QrMode.values().length];

	static
	{
		try
		{
			$SwitchMap$qrdata$QrMode[QrMode.NUMERIC.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}

		try
		{
			$SwitchMap$qrdata$QrMode[QrMode.ALPHANUMERIC.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}

		try
		{
			$SwitchMap$qrdata$QrMode[QrMode.BYTE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}

		try
		{
			$SwitchMap$qrdata$QrMode[QrMode.KANJI.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
	}
}
