/*
 * Success result; matchers return the shared MatchState.MatchOK instance, compared by identity.
 */
package kb7.matcher;

public class MatchOK extends MatchState {
  // Methods
  public final String toDisplay() {
    return "OK";
  }

  public final String toString() {
    return "[MatchOK]";
  }
}
