// Stand-in for Kawa's gnu.mapping.Binding: a named global variable.
package gnu.mapping;

import gnu.bytecode.Type;

import java.io.PrintWriter;

import kawa.standard.Scheme;

public class Binding extends Location {
  static final Object UNBOUND = new Object();
  private final String name;
  private volatile Object value = UNBOUND;

  Binding(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isBound() {
    return value != UNBOUND;
  }

  /** The value; unbound, a name <a.b.C> gives the type of that name. */
  public Object get() {
    Object v = value;
    if (v != UNBOUND) return v;
    if (name.startsWith("<") && name.endsWith(">")) return Type.make(name.substring(1, name.length() - 1));
    throw new RuntimeException("unbound variable " + name);
  }

  public void set(Object value) {
    this.value = value;
  }

  public Procedure getProcedure() {
    return (Procedure) get();
  }

  public void print(PrintWriter pw) {
    pw.print(name + " " + Scheme.toString(value, true));
  }
}
