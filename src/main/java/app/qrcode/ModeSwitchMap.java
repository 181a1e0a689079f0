package app.qrcode;

import com.google.zxing.qrcode.decoder.Mode;

// ordinal-to-case lookup for switches over Mode
public abstract class ModeSwitchMap
{
	/**
	 * Entries left at 0 are modes missing from the Mode enum at run time; a switch treats them
	 * as the default case.
	 */
	public static final int[] $SwitchMap$qrdata$QrMode = new int[Mode.values().length];

	static
	{
		try
		{
			$SwitchMap$qrdata$QrMode[Mode.NUMERIC.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {}

		try
		{
			$SwitchMap$qrdata$QrMode[Mode.ALPHANUMERIC.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {}

		try
		{
			$SwitchMap$qrdata$QrMode[Mode.BYTE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {}

		try
		{
			$SwitchMap$qrdata$QrMode[Mode.KANJI.ordinal()] = 4;
		}
		catch (NoSuchFieldError e) {}
	}
}
