// Stand-in for Kawa's kawa.lib.misc: symbols are interned Strings.
package kawa.lib;

import gnu.lists.FString;
import gnu.mapping.Environment;

public class misc {
  public static Environment interactionEnvironment() {
    return Environment.getCurrent();
  }

  public static boolean isSymbol(Object obj) {
    return obj instanceof String;
  }

  public static String string$To$Symbol(Object string) {
    return string.toString().intern();
  }

  public static FString symbol$To$String(String symbol) {
    return new FString(symbol);
  }
}
