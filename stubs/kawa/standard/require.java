// Stand-in for Kawa's kawa.standard.require: loads a module class by name.
package kawa.standard;

import gnu.bytecode.Type;
import gnu.kawa.reflect.Invoke;

public class require {
  /** Loads the module class and returns an instance of it. */
  public static Object find(String className) {
    return Invoke.make$V(new Object[] {Type.make(className)});
  }
}
