package kb7.mm3.general;

import gnu.expr.ModuleBody;
import gnu.lists.FString;

/*
 * The string functions of kb7.strings.Strings on Scheme strings.
 */

public class Strings extends ModuleBody {

  public static FString stringReverse(FString str) {
    return new FString(new StringBuffer(str.toString()).reverse().toString());
  }

  // The text before the first occurrence of the token.
  public static FString take(FString str, FString token) {
    return new FString(kb7.strings.Strings.take(str.toString(), token.toString()));
  }

  // The text after the first occurrence of the token.
  public static FString drop(FString str, FString token) {
    return new FString(kb7.strings.Strings.drop(str.toString(), token.toString()));
  }

  public static boolean stringContains(FString str, FString token) {
    return str.toString().indexOf(token.toString()) != -1;
  }
}
