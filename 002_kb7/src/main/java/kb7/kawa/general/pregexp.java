package kb7.kawa.general;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.mapping.Binding;
import gnu.mapping.Environment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
pregexp-match
<string> <string> -> <list> or #f
Searches the string for the Perl-like pattern.  On a match, returns a list
of the whole match and then each group (#f for a group that took no part);
#f when nothing matches.

pregexp-replace*
<string> <string> <string> -> <string>
Replaces every match of the pattern in the string by the insert, in which
\N stands for group N and \\ for a backslash.

Patterns may use POSIX classes such as [[:alnum:]] and (?:...) groups.
*/

public class pregexp extends ModuleBody {
  static final pregexp instance = new pregexp();

  public static Object pregexpMatch(String pattern, String string) {
    Matcher m = compile(pattern).matcher(string);
    if (!m.find()) return Boolean.FALSE;
    Object[] groups = new Object[m.groupCount() + 1];
    for (int i = 0; i < groups.length; i++) {
      groups[i] = m.group(i) == null ? Boolean.FALSE : new FString(m.group(i));
    }
    return LList.makeList(groups, 0);
  }

  public static FString pregexpReplace$St(String pattern, String string, String insert) {
    Matcher m = compile(pattern).matcher(string);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      StringBuilder replacement = new StringBuilder();
      for (int i = 0; i < insert.length(); i++) {
        char c = insert.charAt(i);
        if (c == '\\' && i + 1 < insert.length()) {
          c = insert.charAt(++i);
          if (Character.isDigit(c)) {
            String group = m.group(c - '0');
            replacement.append(group == null ? "" : group);
            continue;
          }
        }
        replacement.append(c);
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(replacement.toString()));
    }
    m.appendTail(sb);
    return new FString(sb.toString());
  }

  // Java's regex, with the POSIX classes [:name:] turned into \p{Name}:
  private static Pattern compile(String pattern) {
    Matcher m = Pattern.compile("\\[:(\\w+):\\]").matcher(pattern);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String name = m.group(1);
      name = name.equals("xdigit") ? "XDigit" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
      m.appendReplacement(sb, Matcher.quoteReplacement("\\p{" + name + "}"));
    }
    m.appendTail(sb);
    return Pattern.compile(sb.toString());
  }

  public static final ModuleMethod pregexpMatch = new
    ModuleMethod(instance, 1, "pregexp-match", 8194);

  public static final ModuleMethod pregexpReplace$St = new
    ModuleMethod(instance, 2, "pregexp-replace*", 12291);

  public static final Binding pregexp$Mnmatch;
  public static final Binding pregexp$Mnreplace$St;

  static {
    Environment env = Environment.getCurrent();
    pregexp$Mnmatch = env.getBinding("pregexp-match");
    pregexp$Mnmatch.set(pregexpMatch);
    pregexp$Mnreplace$St = env.getBinding("pregexp-replace*");
    pregexp$Mnreplace$St.set(pregexpReplace$St);
  }

  public Object apply2(ModuleMethod method, Object arg1, Object arg2) {
    switch (method.selector) {
    case 1:
      return pregexpMatch(arg1.toString(), arg2.toString());
    }
    return super.apply2(method, arg1, arg2);
  }

  public Object apply3(ModuleMethod method, Object arg1, Object arg2,
                       Object arg3) {
    switch (method.selector) {
    case 2:
      return pregexpReplace$St(arg1.toString(), arg2.toString(), arg3.toString());
    }
    return super.apply3(method, arg1, arg2, arg3);
  }
}
