// Stand-in for Kawa's gnu.kawa.functions.Apply: (apply procedure arg ... list).
package gnu.kawa.functions;

import gnu.lists.Pair;
import gnu.mapping.Procedure;

import java.util.ArrayList;
import java.util.Arrays;

public class Apply extends Procedure {
  public static final Apply apply = new Apply();

  private Apply() {
    super("apply");
  }

  public Object applyN(Object[] args) {
    ArrayList spread = new ArrayList(Arrays.asList(args).subList(1, args.length - 1));
    for (Object list = args[args.length - 1]; list instanceof Pair; list = ((Pair) list).cdr) {
      spread.add(((Pair) list).car);
    }
    return ((Procedure) args[0]).applyN(spread.toArray());
  }
}
