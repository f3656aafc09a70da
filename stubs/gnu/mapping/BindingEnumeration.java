// Stand-in for Kawa's gnu.mapping.BindingEnumeration: the bindings of an environment.
package gnu.mapping;

import java.util.Enumeration;
import java.util.Iterator;

public class BindingEnumeration implements Enumeration {
  private final Iterator bindings;

  BindingEnumeration(Iterator bindings) {
    this.bindings = bindings;
  }

  public boolean hasMoreElements() {
    return bindings.hasNext();
  }

  public Object nextElement() {
    return bindings.next();
  }
}
