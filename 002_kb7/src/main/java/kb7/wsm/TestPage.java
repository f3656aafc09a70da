package kb7.wsm;

import gnu.expr.Interpreter;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Apply;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.mapping.Binding;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

import kawa.standard.Scheme;
import kawa.standard.require;

/**
 * Runs a specific page.
 */
public class TestPage extends ModuleBody
{
  /**
   * Shared module instance; both ModuleMethod objects below call back into it through applyN.
   */
  static final TestPage $instance = new TestPage();

  /**
   * This scheme function takes one required parameter and any number of optional parameters.
   * First is the page to be executed, and the other optional parameters are passed in as
   * parameter values.
   */
  public static final ModuleMethod testPage = new ModuleMethod($instance, 3, "test-page", -4095);

  /**
   * The same as <function>test-page</function>, but the output instead is sent to the given file.
   */
  public static final ModuleMethod testPageToFile = new ModuleMethod($instance, 2, "test-page-to-file", -4094);
  /**
   * Both bindings are looked up once, from the environment current when the class is loaded, not
   * on each call.
   */
  static final Binding withOutputToFileBinding;
  static final Binding voidBinding;

  static {
    Environment env = Environment.getCurrent();
    withOutputToFileBinding = env.getBinding("with-output-to-file");
    voidBinding = env.getBinding("<void>");
    // Makes sure the kb7.wsm.PageFileToFunction module is found before either function uses
    // PageFileToFunction.pageFileToFunction.
    require.find("kb7.wsm.PageFileToFunction");
  }

  /**
   * Implements the <function>test-page</function> function.
   * <p>
   * This function is defined as follows:
   * </p>
   * 
   * <pre>
   * (define (test-page filename . args)
   *   (display (apply (page-file-to-function filename) args)))
   * </pre>
   */
  public static void testPage$V(final FString filename, final Object[] rest) {
    // Turns the rest arguments into a Scheme list so Apply can spread them as the page's
    // arguments. An empty array gives the empty list.
    LList args = LList.makeList(rest, 0);
    // The page file is resolved against the JVM working directory, the user.dir property.
    final Object page = PageFileToFunction.pageFileToFunction.apply2(filename, new FString(System.getProperty("user.dir")));
    ((Procedure)Scheme.displayFormat).apply1(((Procedure)Apply.apply).apply2(page, args));
  }

  /**
   * Implements the <function>test-page-to-file</function> function.
   * <p>
   * This function is defined as follows:
   * </p>
   * 
   * <pre>
   * (define (test-page-to-file file-name file-name-for-test-page . rest)
   *   (with-output-to-file file-name (lambda () (display (apply test-page (cons file-name-for-test-page (append rest '())))))))
   * </pre>
   */
  public static void testPageToFile$V(final FString toFile, final FString filename, final Object[] rest) {
    // The thunk takes no arguments, so the frame carries the file name and arguments into it.
    final TestPageFrame frame = new TestPageFrame();
    frame.filename = filename;
    frame.args = LList.makeList(rest, 0);
    TestPage.withOutputToFileBinding.getProcedure().apply2(toFile, frame.thunk);
  }

  /**
   * The selectors match the numbers given to the ModuleMethod constructors: 2 is test-page-to-file
   * and 3 is test-page. A bad argument type is reported as WrongType with its zero-based position.
   */
  public Object applyN(final ModuleMethod method, final Object[] values) {
    switch (method.selector) {
      case 2: {
        FString toFile;
        try {
          toFile = (FString)values[0];
        }
        catch (final ClassCastException e) {
          throw WrongType.make(e, "test-page-to-file", 0);
        }
        FString filename;
        try {
          filename = (FString)values[1];
        }
        catch (final ClassCastException e) {
          throw WrongType.make(e, "test-page-to-file", 1);
        }
        // Everything after the two fixed arguments becomes rest. For example, 5 values give a rest
        // of length 3 holding values[2..4], copied from the end down.
        int i = values.length - 2;
        final Object[] rest = new Object[i];
        while (--i >= 0) {
          rest[i] = values[i + 2];
        }
        testPageToFile$V(toFile, filename, rest);
        return Interpreter.voidObject;
      }
      case 3: {
        FString filename;
        try {
          filename = (FString)values[0];
        }
        catch (final ClassCastException e) {
          throw WrongType.make(e, "test-page", 0);
        }
        int i = values.length - 1;
        final Object[] rest = new Object[i];
        while (--i >= 0) {
          rest[i] = values[i + 1];
        }
        testPage$V(filename, rest);
        return Interpreter.voidObject;
      }
      default:
        return super.applyN(method, values);
    }
  }
}
