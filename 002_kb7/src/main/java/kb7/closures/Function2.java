/*
 * Two-order closure binding two values; field names run one ahead, so arg1 goes into arg2.
 */
package kb7.closures;

public abstract class Function2 extends Function {

  protected Object arg2;
  protected Object arg3;

  public Function2(Object arg1,Object arg2) {
    this.arg2 = arg1;
    this.arg3 = arg2;
    }

  public abstract void applyTo(Object argument);

  }
