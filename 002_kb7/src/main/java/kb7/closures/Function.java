package kb7.closures;

// A closure is a combination of a function with a set of "bindings" - that is, values for
// certain of its variables.

// A function with N variables bound to values is called an N-order closure.  This class defines
// a 0-order closure, Function1 a class of 1-order closures, Function2 a class of 2-order
// closures, and Function3 a class of 3-order closures.

public abstract class Function {

  /**
   * Binds no values; the numbered subclasses hold their bound values in protected fields.
   */
  public abstract void applyTo(Object argument);
  // the function is applied to the argument value in the context of the bound values.

  }
