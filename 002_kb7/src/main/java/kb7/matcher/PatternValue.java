package kb7.matcher;

// The value of an existing Substitutions binding looked up using the
// current PatternVariable. Its constraint is the value found in Substitutions.
public interface PatternValue extends PatternConstraint {
 
}
