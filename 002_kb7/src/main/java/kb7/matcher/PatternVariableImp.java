package kb7.matcher;

import kb7.structures.Map;

// A Pattern element that is Variable. Gets bound to Object.
public class PatternVariableImp implements PatternVariable {

  //------------------------------------------------------------- Constructors

  public PatternVariableImp(String name) {
    this.name = name;
  }

  /**
   * A null constraint accepts any value.
   */
  public PatternVariableImp(String name, PatternElement constraint) {
    this(name);
    this.constraint = constraint;
  }

  //----------------------------------------------------------------- Methods

  public String getName() {
    return name;
  }

  public PatternElement getPatternElement() {
    return constraint;
  }

  public PatternElement makePatternValue(Object actual) {
    return new PatternValueImp(actual);
  }

  /**
   * Only a successful constraint check records a binding, so a failed attempt leaves subs
   * unchanged. Once bound, later matches must equal the bound value.
   */
  public final MatchState match(Object actual, Substitutions subs) {
    Object match = null;
    // If the variable is not yet bound, apply the constraint. If it is already bound, recursively
    // apply its value.
    PatternElement already = (PatternElement) ((Map) subs).get(name);
    if (already == null) {
      // not yet bound
      MatchState selfMatch = (constraint == null ? MatchState.MatchOK : constraint.match(actual, subs));
      if (selfMatch == MatchState.MatchOK) {
        ((Map) subs).put(name, makePatternValue(actual));
        return MatchState.MatchOK;
      } else {
        return selfMatch; // failed to meet constraint
      }
    } else {
      MatchState childMatch = already.match(actual, subs);
      if (childMatch == MatchState.MatchOK) {
        return MatchState.MatchOK;
      } else {
        // The failure carries the variable name so the message can say where the mismatch
        // occurred.
        return new BoundVariableFailure(name, (ValueFailure) childMatch);
      }
    }
  }

  public void setName(String newname) {
    name = newname;
  }

  public void setPatternElement(PatternElement newconstraint) {
    constraint = newconstraint;
  }

  public final String toDisplay() {
    return toString();
  }

  public final String toString() {
    return "[PatternVariableImp " + name + " " + constraint + " ]";
  }

  //------------------------------------------------------------- Variables

  String name;
  PatternElement constraint = null;
}
