/*
 * Represents a polynomial over a GaloisField, with coefficients stored from highest degree to
 * lowest. The array is trimmed so the leading coefficient is nonzero, except for the zero
 * polynomial {0}. Addition is coefficient-wise XOR and products use the field's table multiply, so
 * both operands must share one field. Most operations build new instances, but some shortcuts
 * return an operand itself or the field's shared zero.
 */
package app.reedsolomon;

/** generic data for polynomial under Galois Field */
public final class GaloisPoly {

  /**
   * Index 0 holds the highest-degree term, so getCoefficient(d) reads index length-1-d.
   */
  public final int[] coefficients;

  public final GaloisField field;

  public GaloisPoly(GaloisField field, int[] coefficients) {
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    int coefficientsLength = coefficients.length;
    this.field = field;

    // Leading zeros are stripped, so {0,0,5,3} becomes {5,3} of degree 1, and an all-zero array
    // collapses to {0}.
    if ((coefficientsLength > 1) && (coefficients[0] == 0)) {
      // Leading term must be non-zero for anything except the constant polynomial "0"
      int firstNonZero = 1;
      while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
        firstNonZero++;
      }
      if (firstNonZero == coefficientsLength) {
        this.coefficients = new int[] {0};
      } else {
        this.coefficients = new int[coefficientsLength - firstNonZero];
        System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
      }
    } else {
      // The caller's array is kept by reference, so later writes to it change this polynomial.
      this.coefficients = coefficients;
    }
  }

  public int getCoefficient(int degree) {
    return coefficients[coefficients.length - 1 - degree];
  }

  public int getDegree() {
    return coefficients.length - 1;
  }

  /**
   * Checking only index 0 works because trimming leaves a zero leading coefficient only in {0}.
   */
  public boolean isZero() {
    return coefficients[0] == 0;
  }

  /**
   * Evaluate the polynomial at the given point
   *
   * @param a point to evaluate at
   * @return value of the polynomial at the point
   */
  public int evaluateAt(int a) {
    if (a == 0) {
      // Only the constant term remains
      return getCoefficient(0);
    }
    if (a == 1) {
      // Sum of all coefficients
      int result = 0;
      for (int coefficient : coefficients) {
        result ^= coefficient;
      }
      return result;
    }
    // Horner's method
    int result = coefficients[0];
    int size = coefficients.length;
    // Starts from the leading coefficient, and each step multiplies by a in the field and XORs in
    // the next lower coefficient. For example, {2,3} at a gives 2*a XOR 3.
    for (int i = 1; i < size; i++) {
      result = field.multiply(a, result) ^ coefficients[i];
    }
    return result;
  }

  /**
   * Add or subtract two data
   *
   * @param other data to add or subtract
   * @return Add/subtracts data
   */
  public GaloisPoly addOrSubtract(GaloisPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }
    // Adding zero returns the other operand itself, not a copy.
    if (isZero()) {
      return other;
    }
    if (other.isZero()) {
      return this;
    }

    int[] smallerCoefficients = this.coefficients;
    int[] largerCoefficients = other.coefficients;
    if (smallerCoefficients.length > largerCoefficients.length) {
      int[] temp = smallerCoefficients;
      smallerCoefficients = largerCoefficients;
      largerCoefficients = temp;
    }
    int[] sumDiff = new int[largerCoefficients.length];
    // The shorter array is aligned to the low-order end. For example, {1,2,3} plus {4,5} gives {1,
    // 2^4, 3^5}. Cancelled leading terms are trimmed by the constructor.
    int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
    // Copy high-order terms only found in higher-degree data
    System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

    for (int i = lengthDiff; i < largerCoefficients.length; i++) {
      sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
    }

    return new GaloisPoly(field, sumDiff);
  }

  /**
   * Multiply two data
   *
   * @param other data to multiply
   * @return multiplied data
   */
  public GaloisPoly multiply(GaloisPoly other) {
    if (!field.equals(other.field)) {
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }
    if (isZero() || other.isZero()) {
      return field.zero;
    }
    int[] aCoefficients = this.coefficients;
    int aLength = aCoefficients.length;
    int[] bCoefficients = other.coefficients;
    int bLength = bCoefficients.length;
    // Degrees add, so the product has aLength+bLength-1 terms. Terms landing on the same index are
    // XORed together.
    int[] product = new int[aLength + bLength - 1];
    for (int i = 0; i < aLength; i++) {
      int aCoeff = aCoefficients[i];
      for (int j = 0; j < bLength; j++) {
        product[i + j] ^= field.multiply(aCoeff, bCoefficients[j]);
      }
    }
    return new GaloisPoly(field, product);
  }

  public GaloisPoly multiply(int scalar) {
    if (scalar == 0) {
      return field.zero;
    }
    // A scalar of 1 returns this instance unchanged.
    if (scalar == 1) {
      return this;
    }
    int size = coefficients.length;
    int[] product = new int[size];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], scalar);
    }
    return new GaloisPoly(field, product);
  }

  public GaloisPoly multiplyByMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return field.zero;
    }
    int size = coefficients.length;
    // Multiplies by coefficient*x^degree. The degree new low-order slots stay 0 because Java
    // arrays start zeroed, so {3,1} times 1*x^2 gives {3,1,0,0}.
    int[] product = new int[size + degree];
    for (int i = 0; i < size; i++) {
      product[i] = field.multiply(coefficients[i], coefficient);
    }
    return new GaloisPoly(field, product);
  }

  @Override
  public String toString() {
    if (isZero()) {
      return "0";
    }
    // Each coefficient is printed as a power of the generator a through logTable, so a term whose
    // coefficient has log 3 at degree 2 prints as a^3x^2. A coefficient of 1 is omitted except in
    // the constant term.
    StringBuilder result = new StringBuilder(8 * getDegree());
    for (int degree = getDegree(); degree >= 0; degree--) {
      int coefficient = getCoefficient(degree);
      if (coefficient != 0) {
        if (coefficient < 0) {
          if (degree == getDegree()) {
            result.append("-");
          } else {
            result.append(" - ");
          }
          coefficient = -coefficient;
        } else {
          if (result.length() > 0) {
            result.append(" + ");
          }
        }
        if (degree == 0 || coefficient != 1) {
          if (coefficient == 0) {
            throw new IllegalArgumentException();
          }
          int alphaPower = field.logTable[coefficient];
          if (alphaPower == 0) {
            result.append('1');
          } else if (alphaPower == 1) {
            result.append('a');
          } else {
            result.append("a^");
            result.append(alphaPower);
          }
        }
        if (degree != 0) {
          if (degree == 1) {
            result.append('x');
          } else {
            result.append("x^");
            result.append(degree);
          }
        }
      }
    }
    return result.toString();
  }
}
