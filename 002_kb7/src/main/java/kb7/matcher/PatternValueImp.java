package kb7.matcher;

// The value of an existing Substitutions binding looked up using the
// current PatternVariable. Its constraint is the value found in Substitutions.
public class PatternValueImp implements PatternValue {
  //------------------------------------------------------------- Variables

  private Object value;

  //------------------------------------------------------------- Constructors

  public PatternValueImp(Object value) {
    // value must be non-null when match runs, because match calls value.equals.
    this.value = value;
  }

  //----------------------------------------------------------------- Methods

  public final Object getValue() {
    return value;
  }

  // Returns MatchOK if the actual value equals this value, or a failure record if not.
  public MatchState match(Object actual, Substitutions subs) {
    // subs is not consulted. Equality follows equals, so Integer 2 and Double 2.0 do not match.
    if (value.equals(actual))
      return MatchState.MatchOK;
    else
      return new ValueFailure(value, actual);
  }

  public final String toDisplay() {
    return toString();
  }

  public final String toString() {
    return "[PatternValueImp " + value + " ]";
  }

}
