package random;

import java.util.Random;

public final class XorShiftRandom extends Random {
	/******************************************************************************
	 * The two state words. The seed given to the constructor is ignored, so the
	 * state has to be set directly before use.
	 ******************************************************************************/
	public long stateLow;
	public long stateHigh;

	/******************************************************************************
	 * Takes the top bits of the low 32 bits of the next value.
	 ******************************************************************************/
	@Override public final int next(int bits) {
		// The cast binds before >>>, so the top bits of the low 32 are kept. For example, bits = 8
		// shifts by 24, giving 0 to 255. bits should be 1 to 32.
		return (int) nextLong() >>> (32 - bits);
	}

	/******************************************************************************
	 * Uses the sign bit of the next value.
	 ******************************************************************************/
	@Override public final boolean nextBoolean() {
		return (nextLong() >= 0L);
	}

	/******************************************************************************
	 * Fills the array with up to eight bytes per generated value.
	 ******************************************************************************/
	@Override public final void nextBytes(byte[] array) {
		long nextValue;
		int i, j, k, lim;
		final int length = array.length;
		i = 0;
		while (i < length) {
			nextValue = nextLong();
			// The final value may be only partly used. A length of 10 takes 8 bytes, then 2,
			// lowest byte first.
			k = (lim = length - i) < 8 ? lim : 8;
			j = 0;
			while (j < k) {
				array[i] = (byte) nextValue;
				nextValue = nextValue >>> 8;
				++j;
				++i;
			}
		}
	}

	/******************************************************************************
	 * 53 random bits scaled into [0, 1).
	 ******************************************************************************/
	@Override public final double nextDouble() {
		// The largest result is (2^53 - 1) / 2^53, so 1.0 is never returned.
		return ((double) (nextLong() >>> (64 - 53)))
				* (1.0 / (1L << 53));
	}

	/******************************************************************************
	 * 24 random bits scaled into [0, 1).
	 ******************************************************************************/
	@Override public final float nextFloat() {
		return ((float) ((int) nextLong() >>> (32 - 24)))
				* (1.0f / (1 << 24));
	}

	@Override public final int nextInt() {
		return (int) nextLong();
	}

	/******************************************************************************
	 * Advances the two state words and returns the sum of their previous values.
	 ******************************************************************************/
	@Override public final long nextLong() {
		// This is the xoroshiro128+ step: rotate by 55, shift 14, rotate 36. If both words are
		// zero they stay zero and every result is 0.
		final var stateLowTemp = stateLow;
		var stateHighTemp = stateHigh;
		final var stateDupe = stateLowTemp ^ stateHighTemp;
		stateLow = Long.rotateLeft(stateLowTemp, 64 - 9) ^ stateDupe ^ (stateDupe << 14);
		stateHigh = Long.rotateLeft(stateDupe, 36);
		return stateLowTemp + stateHighTemp;
	}

	/******************************************************************************
	 * Ignores the seed; fails once the state has been set.
	 ******************************************************************************/
	@Override public final void setSeed(long seed) {
		// Random's constructor calls setSeed while both words are still zero, so that call must
		// not throw.
		if (stateLow != 0L || stateHigh != 0L)
			throw new RuntimeException("No seed set");
	}

	public XorShiftRandom(long seed) {
		// The seed reaches setSeed, which ignores it.
		super(seed);
	}

}
