// Stand-in for Kawa's gnu.math.IntNum: an integer; small values are shared, so == compares them.
package gnu.math;

public class IntNum extends Number {
  private static final IntNum[] small = new IntNum[1124];
  /**
   * Holds only an int, unlike Kawa's IntNum, which is an arbitrary-precision integer.
   */
  private final int value;

  private IntNum(int value) {
    this.value = value;
  }

  public static synchronized IntNum make(int value) {
    if (value < -100 || value >= 1024) return new IntNum(value);
    IntNum n = small[value + 100];
    return n != null ? n : (small[value + 100] = new IntNum(value));
  }

  public int intValue() {
    return value;
  }

  public long longValue() {
    return value;
  }

  public float floatValue() {
    return value;
  }

  public double doubleValue() {
    return value;
  }

  public boolean equals(Object other) {
    return other instanceof IntNum && ((IntNum) other).value == value;
  }

  public int hashCode() {
    return value;
  }

  public String toString() {
    return String.valueOf(value);
  }
}
