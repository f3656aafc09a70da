// Stand-in for Kawa's gnu.bytecode.Type: a named type; for a Java class name it knows the class.
package gnu.bytecode;

import java.util.concurrent.ConcurrentHashMap;

public class Type {
  private static final ConcurrentHashMap types = new ConcurrentHashMap();
  private final String name;
  private final Class reflectClass;

  private Type(String name, Class reflectClass) {
    this.name = name;
    this.reflectClass = reflectClass;
  }

  /** The type of that name, made once: every log call looks up <void>. */
  public static Type make(String name) {
    return (Type) types.computeIfAbsent(name, n -> {
      try {
        return new Type(name, Class.forName(name));
      } catch (ClassNotFoundException e) {
        return new Type(name, null);
      }
    });
  }

  public Class getReflectClass() {
    if (reflectClass == null) throw new RuntimeException("no class " + name);
    return reflectClass;
  }

  public String toString() {
    return "<" + name + ">";
  }
}
