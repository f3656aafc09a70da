// Stand-in for Kawa's gnu.kawa.reflect.Invoke: calls a public Java method or constructor,
// chosen by name and count of arguments.
package gnu.kawa.reflect;

import gnu.bytecode.Type;
import gnu.expr.Interpreter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Invoke {
  /** {object, methodName, args...} */
  public static Object invoke$V(Object[] args) {
    return call(args[0].getClass(), args[0], args);
  }

  /** {type, methodName, args...} */
  public static Object invokeStatic$V(Object[] args) {
    return call(((Type) args[0]).getReflectClass(), null, args);
  }

  /** {type, args...} */
  public static Object make$V(Object[] args) {
    Object[] actual = Arrays.copyOfRange(args, 1, args.length);
    Constructor[] constructors = ((Type) args[0]).getReflectClass().getConstructors();
    for (int i = 0; i < constructors.length; i++) {
      // As with methods, the first constructor with the right argument count is used, whatever its
      // parameter types.
      if (constructors[i].getParameterCount() == actual.length) {
        try {
          return constructors[i].newInstance(actual);
        } catch (Exception e) {
          throw rethrow(e);
        }
      }
    }
    throw new RuntimeException("no constructor of " + args[0] + " takes " + actual.length + " arguments");
  }

  private static Object call(Class c, Object target, Object[] args) {
    String name = args[1].toString();
    Object[] actual = Arrays.copyOfRange(args, 2, args.length);
    Method[] methods = c.getMethods();
    for (int i = 0; i < methods.length; i++) {
      // Only the name and the argument count are checked, and the first match in getMethods order
      // is called, unlike Kawa's invoke, which also chooses among overloads by the argument types.
      if (methods[i].getName().equals(name) && methods[i].getParameterCount() == actual.length) {
        try {
          Object result = methods[i].invoke(target, actual);
          return methods[i].getReturnType() == void.class ? Interpreter.voidObject : result;
        } catch (Exception e) {
          throw rethrow(e);
        }
      }
    }
    throw new RuntimeException("no method " + name + " of " + c.getName() + " takes " + actual.length + " arguments");
  }

  // Rethrows what the called code threw, unwrapped and undeclared:
  static RuntimeException rethrow(Throwable e) {
    return Invoke.<RuntimeException>sneaky(e instanceof InvocationTargetException ? e.getCause() : e);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T sneaky(Throwable e) throws T {
    throw (T) e;
  }
}
