// Stand-in for Kawa's gnu.lists.FString: a Scheme string.
package gnu.lists;

public final class FString implements CharSequence {
  /**
   * Immutable here, unlike Kawa's FString, which allows changing characters.
   */
  private final String value;

  public FString(String value) {
    this.value = value;
  }

  public int length() {
    return value.length();
  }

  public char charAt(int index) {
    return value.charAt(index);
  }

  public CharSequence subSequence(int start, int end) {
    return new FString(value.substring(start, end));
  }

  public boolean equals(Object other) {
    return other instanceof FString && value.equals(other.toString());
  }

  public int hashCode() {
    return value.hashCode();
  }

  public String toString() {
    return value;
  }
}
