package kb7.matcher;

// Part of a Pattern: either a variable or a constraint.
public interface PatternElement {
  // Matches an actual value against this element.
  public MatchState match(Object actual, Substitutions subs);
  
  /**
   * In the implementations shown, this returns the toString text.
   */
  public String toDisplay();
}
