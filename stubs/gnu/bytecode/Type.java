// Stand-in for Kawa's gnu.bytecode.Type: a named type; for a Java class name it knows the class.
package gnu.bytecode;

public class Type {
  private final String name;
  private final Class reflectClass;

  private Type(String name, Class reflectClass) {
    this.name = name;
    this.reflectClass = reflectClass;
  }

  public static Type make(String name) {
    try {
      return new Type(name, Class.forName(name));
    } catch (ClassNotFoundException e) {
      return new Type(name, null);
    }
  }

  public Class getReflectClass() {
    if (reflectClass == null) throw new RuntimeException("no class " + name);
    return reflectClass;
  }

  public String toString() {
    return "<" + name + ">";
  }
}
