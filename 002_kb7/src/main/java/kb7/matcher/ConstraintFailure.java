/*
 * Failure record pairing the expected constraint with the object that was found; ValueFailure
 * extends it for plain value mismatches.
 */
package kb7.matcher;

// A well-formed pattern has failed to match.
public class ConstraintFailure extends MatchFailure {

  /**
   * Both stay null when the no-argument constructor is used, and then both display forms print
   * "null" for them.
   */
  private PatternConstraint expected = null;
  private Object found = null;

  //------------------------------------------------------------- Constructors

  public ConstraintFailure() {
  }

  public ConstraintFailure(PatternConstraint expected, Object found) {
    this.expected = expected;
    this.found = found;
  }

  //----------------------------------------------------------------- Methods

  public String toDisplay() {
    return new StringBuffer("Failed. Expected:").append(expected).append("; found: ").append(found).toString();
  }

  public String toString() {
    return new StringBuffer("[ConstraintFailure ").append(expected).append(" ").append(found).append(" ]").toString();
  }
}
