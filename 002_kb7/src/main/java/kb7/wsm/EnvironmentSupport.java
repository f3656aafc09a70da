/*
 * Turns an Environment's bindings into one String by printing each Binding through a PrintWriter
 * over a StringWriter, with a line separator after each. The two methods differ only in the
 * enumeration they walk. An environment with nothing to enumerate yields an empty string.
 */
package kb7.wsm;

import gnu.mapping.Binding;
import gnu.mapping.BindingEnumeration;
import gnu.mapping.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;

// Renders the bindings of an environment as text, one binding per line.
public final class EnvironmentSupport {
  public static final String allBindingsToString(Environment env) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    for (BindingEnumeration be = env.enumerateAllBindings(); 
         be.hasMoreElements();) {
      Binding b = (Binding)be.nextElement();
      b.print(pw);
      pw.println();
    }
    return sw.toString();
  }

  /**
   * This method walks enumerateBindings, whereas allBindingsToString walks enumerateAllBindings,
   * which also reaches shadowed bindings.
   */
  public static final String bindingsToString(Environment env) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    for (BindingEnumeration be = env.enumerateBindings();
         be.hasMoreElements();) {
      Binding b = (Binding)be.nextElement();
      b.print(pw);
      pw.println();
    }
    return sw.toString();
  }
}
