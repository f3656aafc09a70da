/*
 * Records that a variable already bound by PatternVariableImp.match failed to match again,
 * wrapping the ValueFailure from comparing the bound value with the new one.
 */
package kb7.matcher;

public class BoundVariableFailure extends MatchFailure {
  private String name;
  private ValueFailure failed;

  // Methods
  public BoundVariableFailure(String n, ValueFailure nv) {
    name = n;
    failed = nv;
  }

  public final String getName() {
    return name;
  }

  public final ValueFailure getValueFailure() {
    return failed;
  }

  public final String toDisplay() {
    return failed.toDisplay() + " at variable " + name;
  }

  public final String toString() {
    return "[BoundVariableFailure " + name + " " + failed + " ]";
  }
}
