/*
 * One-order closure; the constructor binds one value into arg2.
 */
package kb7.closures;

public abstract class Function1 extends Function {

  protected Object arg2;

  public Function1(Object arg) {
    this.arg2 = arg;
    }

  public abstract void applyTo(Object argument);

  }
