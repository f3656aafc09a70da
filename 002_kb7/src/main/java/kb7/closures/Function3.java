/*
 * Three-order closure; the constructor stores each parameter one field higher: arg1 into arg2,
 * arg3 into arg4.
 */
package kb7.closures;

public abstract class Function3 extends Function {

  protected Object arg2;
  protected Object arg3;
  protected Object arg4;

  public Function3(Object arg1,Object arg2,Object arg3) {
    this.arg2 = arg1;
    this.arg3 = arg2;
    this.arg4 = arg3;
    }

  public abstract void applyTo(Object argument);

  }
