/*
 * Failure that groups several failures in one Set; its display form is the same as toString.
 */
package kb7.matcher;

import kb7.structures.Set;

public class MultipleMatchFailures extends MatchFailure {
  // Variables
  private Set failures;
  // Methods
  public MultipleMatchFailures(Set f) {
    // The set is stored as given, not copied.
    failures = f;
  }

  public Set getFailures() {
    return failures;
  }

  public final String toDisplay() {
    return toString();
  }

  public final String toString() {
    return "[MultipleMatchFailures " + failures + " ]";
  }
}
