package app.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.qrcode.decoder.Mode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reedsolomon.GaloisField;
import app.reedsolomon.GaloisPoly;

@RunWith(RobolectricTestRunner.class)
public class QrRulesTest {

    @Test
    public void reedSolomonFieldAndPolynomialRules() {
        GaloisField f = GaloisField.QR_CODE_FIELD_256;
        // 2^8 overflows and is reduced by the primitive 285: 256 ^ 285 = 29.
        assertEquals(29, f.expTable[8]);
        // Checks all 255 nonzero elements: each one times its inverse is 1.
        for (int a = 1; a < 256; a++) {
            assertEquals(1, f.multiply(a, f.inverse(a)));
        }
        assertEquals(0, f.multiply(0, 77));
        try {
            // Zero has no inverse.
            f.inverse(0);
            fail();
        } catch (ArithmeticException expected) {
        }
        // Leading zeros are stripped; all zeros give the zero polynomial.
        GaloisPoly p = new GaloisPoly(f, new int[]{0, 0, 1, 0, 1});
        assertArrayEquals(new int[]{1, 0, 1}, p.coefficients);
        assertTrue(new GaloisPoly(f, new int[]{0, 0}).isZero());
        // x^2 + 1 at 2 is 4 ^ 1; at 1 the coefficients XOR to 0; at 0 the constant term.
        assertEquals(5, p.evaluateAt(2));
        assertEquals(0, p.evaluateAt(1));
        assertEquals(1, p.evaluateAt(0));
        // Adding a polynomial to itself cancels; (x + 1)(x + 1) = x^2 + 1 in characteristic 2.
        assertTrue(p.addOrSubtract(p).isZero());
        GaloisPoly xPlus1 = new GaloisPoly(f, new int[]{1, 1});
        assertArrayEquals(p.coefficients, xPlus1.multiply(xPlus1).coefficients);
        // (x + 1) times 2x^2 gives 2x^3 + 2x^2, so the result is {2, 2, 0, 0}.
        assertArrayEquals(new int[]{2, 2, 0, 0}, xPlus1.multiplyByMonomial(2, 2).coefficients);
        // Multiplying by the scalar 0 returns the field's shared zero instance.
        assertSame(f.zero, xPlus1.multiply(0));
        try {
            // A second field built from the same 285 and 256 is a separate instance. Its
            // polynomials can't be combined with this field's.
            xPlus1.addOrSubtract(new GaloisPoly(new GaloisField(285, 256, 0), new int[]{1}));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void qrModeSwitchCases() {
        // Maps a mode ordinal to a case number from 1 to 4. 0 means the default case, and the
        // array holds one entry per mode.
        int[] map = ModeSwitchMap.$SwitchMap$qrdata$QrMode;
        assertEquals(Mode.values().length, map.length);
        assertEquals(1, map[Mode.NUMERIC.ordinal()]);
        assertEquals(2, map[Mode.ALPHANUMERIC.ordinal()]);
        assertEquals(3, map[Mode.BYTE.ordinal()]);
        assertEquals(4, map[Mode.KANJI.ordinal()]);
        // Every other mode falls to the default case.
        assertEquals(0, map[Mode.ECI.ordinal()]);
        assertEquals(0, map[Mode.TERMINATOR.ordinal()]);
    }
}
