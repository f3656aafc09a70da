// Stand-in for Kawa's kawa.lib.strings: Scheme strings are FStrings; symbols are not strings.
package kawa.lib;

import gnu.lists.FString;

public class strings {
  public static boolean isString(Object obj) {
    return obj instanceof FString;
  }

  public static FString substring(FString string, int start, int end) {
    return new FString(string.toString().substring(start, end));
  }

  public static int stringLength(FString string) {
    return string.length();
  }
}
