package kb7.matcher;

// A Pattern element that is constrained. E.g., by a type. PatternConstraints can
// be used to parameterize other pattern elements. E.g., "The value bound to
// variable 'X' must be of type 'Integer'".

public interface PatternConstraint extends PatternElement {

}
