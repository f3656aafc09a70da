// Stand-in for Kawa's gnu.mapping.Environment: the one global Scheme environment.
package gnu.mapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kawa.standard.Scheme;

public class Environment {
  private static Environment current;
  private final HashMap visible = new HashMap();
  private final ArrayList all = new ArrayList();

  /** The global environment, holding the global procedures. */
  public static synchronized Environment getCurrent() {
    if (current == null) {
      current = new Environment();
      Scheme.defineGlobals(current);
    }
    return current;
  }

  /** The visible binding of a name, made unbound on first use. */
  public synchronized Binding getBinding(String name) {
    Binding b = (Binding) visible.get(name);
    return b != null ? b : addBinding(name, Binding.UNBOUND);
  }

  /** A new binding that hides an older one of that name. */
  public synchronized Binding addBinding(String name, Object value) {
    Binding b = new Binding(name);
    b.set(value);
    visible.put(name, b);
    all.add(b);
    return b;
  }

  /** The bound bindings, hidden ones included. */
  public synchronized BindingEnumeration enumerateAllBindings() {
    return enumerate(false);
  }

  /** The bound bindings that lookups see. */
  public synchronized BindingEnumeration enumerateBindings() {
    return enumerate(true);
  }

  private BindingEnumeration enumerate(boolean visibleOnly) {
    ArrayList list = new ArrayList();
    for (Iterator it = all.iterator(); it.hasNext();) {
      Binding b = (Binding) it.next();
      if (b.isBound() && (!visibleOnly || visible.get(b.getName()) == b)) list.add(b);
    }
    return new BindingEnumeration(list.iterator());
  }
}
