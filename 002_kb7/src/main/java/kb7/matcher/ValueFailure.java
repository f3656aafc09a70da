/*
 * Failure for an actual value that did not equal the expected one, produced by
 * PatternValueImp.match and wrapped by BoundVariableFailure.
 */
package kb7.matcher;

public class ValueFailure extends ConstraintFailure {
  /**
   * This class keeps its own pair of fields; the inherited ConstraintFailure fields stay null
   * because the no-argument super constructor runs.
   */
  private Object expected, found;
  // Methods
  public ValueFailure(Object e, Object f) {
    expected = e;
    found = f;
  }

  public Object getExpected() {
    return expected;
  }

  public Object getFound() {
    return found;
  }

  public final String toDisplay() {
    return "Failed. Expected:" + expected + "; found: " + found;
  }

  public final String toString() {
    return "[ValueFailure " + expected + " " + found + " ]";
  }
}
