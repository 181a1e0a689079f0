/*
 * Builds exponent and logarithm tables for a binary Galois field from its size and reducing
 * polynomial, so that multiply and inverse become table lookups. It also supplies zero and one
 * polynomials and monomials for GaloisPoly.
 */
package app.reedsolomon;

/** generic data under Galois Field */
public final class GaloisField {

  public static final GaloisField QR_CODE_FIELD_256;

  static {
    // The other fields are constructed but not kept
    new GaloisField(4201, 4096, 1);
    new GaloisField(1033, 1024, 1);
    new GaloisField(67, 64, 1);
    new GaloisField(19, 16, 1);
    // Only this 256-element field with reducer 285 is kept, and its generator base is 0, unlike
    // the others.
    QR_CODE_FIELD_256 = new GaloisField(285, 256, 0);
    new GaloisField(301, 256, 1);
  }

  public final int[] expTable;
  public final int[] logTable;
  public final GaloisPoly zero;
  public final GaloisPoly one;
  public final int size;
  public final int primitive;
  public final int generatorBase;

  public GaloisField(int primitive, int size, int generatorBase) {
    this.primitive = primitive;
    this.size = size;
    this.generatorBase = generatorBase;

    expTable = new int[size];
    logTable = new int[size];
    int x = 1;
    // Each step doubles x. Once x reaches size it is XORed with primitive and masked; for example,
    // with size 16 and primitive 19, 8*2=16 becomes 16^19=3.
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x *= 2;
      if (x >= size) {
        x ^= primitive;
        x &= size - 1;
      }
    }
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new GaloisPoly(this, new int[] {0});
    one = new GaloisPoly(this, new int[] {1});
  }

  public GaloisPoly buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new GaloisPoly(this, coefficients);
  }

  public int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    return expTable[size - logTable[a] - 1];
  }

  public int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Logarithms add modulo size-1 because powers of the generator repeat with that period. Zero
    // has no logarithm, hence the early return.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  @Override
  public String toString() {
    return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
  }
}
