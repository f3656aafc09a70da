package kb7.wsm;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Apply;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Procedure;

import kawa.standard.Scheme;
import kawa.standard.append;

/**
 * Holds the page file name and parameter values for <function>test-page-to-file</function>;
 * its thunk runs the page and displays the result.
 */
public class TestPageFrame extends ModuleBody
{
  /**
   * Selector 1 with no arguments. apply0 sends it to computeResult.
   */
  final ModuleMethod thunk = new ModuleMethod(this, 1, null, 0);
  FString filename;
  LList args;

  Object computeResult() {
    // Goes through test-page itself, so the page is resolved and displayed as there, with the file
    // name consed in front of the stored arguments.
    return ((Procedure)Scheme.displayFormat).apply1(((Procedure)Apply.apply).apply2(TestPage.testPage, Pair.make(this.filename, append.append$V(new Object[] { this.args, LList.Empty }))));
  }

  public Object apply0(final ModuleMethod method) {
    if (method.selector != 1) {
      return super.apply0(method);
    }
    return computeResult();
  }
}
