/*
 * Drives the kb7 Kawa tools by feeding Scheme forms to kawa.repl on a redirected System.in, then
 * checks the printed output or the files written. The tests cover page functions, script
 * generation, environment bindings and Control.getAction. The tests that need files write them
 * under the working directory held in dir. repl swaps the process-wide standard streams, so
 * anything another thread prints during a call is captured too.
 */
package kb7.wsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

// The Kawa tools, started as users start them: forms typed into kawa.repl.
public class KawaTest {
  private static final Path dir = Path.of(System.getProperty("user.dir"));

  // Runs kawa.repl on the input in a thread of its own; returns what it printed.
  static String repl(String input) throws Exception {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The REPL reads its forms from this input, and join below waits for main to return.
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    System.setOut(new PrintStream(bytes, true));
    try {
      // main runs in its own thread, and join waits for it, so repl returns the printed text only
      // after main has returned. Checked exceptions are wrapped so that the lambda fits Runnable.
      Thread t = new Thread(() -> {
        try {
          kawa.repl.main(new String[0]);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      t.start();
      t.join();
    } finally {
      // The old streams come back even if join is interrupted.
      System.setIn(in);
      System.setOut(out);
    }
    return bytes.toString();
  }

  static void write(Path file, String text) throws Exception {
    // The parent directories are created first, because the page and module trees may not exist
    // yet.
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  @Test
  public void testPageToFileWritesThePageWithItsArgumentsAndIncludes() throws Exception {
    // In a page, args names the arguments. Text between ] and [ is copied out with each
    // [expression] replaced by its value, and a list headed by a page path includes that page with
    // the given arguments.
    write(dir.resolve("kawa-pages/hello.pfn"), "(args who)\n(define greeting \"Hello\")\n"
        + "]<p>[greeting], [who]: [(string-append \"1\" \"2\")]</p>[\n(\"kawa-pages/other\" who)\n(\"kawa-pages/plain\")\n");
    write(dir.resolve("kawa-pages/other.pfn"), "(args name)\n]<i>other [name]</i>[\n");
    write(dir.resolve("kawa-pages/plain.pfn"), "]<b>C:\\dir\\</b>[");
    Path out = dir.resolve("kawa-pages/out.html");
    repl("(require <kb7.wsm.PageFileToFunction>)\n(require <kb7.wsm.TestPage>)\n"
        + "(test-page-to-file \"" + out + "\" \"" + dir.resolve("kawa-pages/hello.pfn") + "\" \"Ann\")\n");
    // The backslashes in plain.pfn come through unchanged.
    assertEquals("<p>Hello, Ann: 12</p><i>other Ann</i><b>C:\\dir\\</b>", Files.readString(out));
  }

  @Test
  public void generateScriptListsModulesDependenciesFirstAndSkipsUnreadableOnes() throws Exception {
    Path root = dir.resolve("d:\\gentest/app");
    write(root.resolve("Main.scm"), "(module-name <gentest.app.Main>)\n(require <gentest.app.Util>)\n"
        + "(require <gentest.app.Missing>)\n");
    write(root.resolve("Util.scm"), "(require <gentest.app.Base>)\n(define (f x) x)\n");
    write(root.resolve("Base.scm"), "(define y 1)\n");
    String printed = repl("(require <kb7.tools.module_dependencies.ModuleDependencies>)\n"
        + "(generate-script 'gentest.app.Main \"gentest.bat\")\n");
    // Missing.scm is never written, so reading it fails with a message, but generation goes on.
    assertTrue(printed.contains("Reading d:\\gentest/app/Missing.scm" + System.lineSeparator() + "Error reading file"));
    String line = "java kawa.repl -d \\. -P gentest.app. -C d:\\gentest/app/";
    // Base comes before Util, which requires it, and Util and Missing both come before Main. The
    // file ends with an empty line.
    assertEquals(List.of(line + "Base.scm", line + "Util.scm", line + "Missing.scm", line + "Main.scm", ""),
        Files.readAllLines(dir.resolve("gentest.bat")));
  }

  @Test
  public void aHiddenBindingShowsOnlyAmongAllBindings() throws Exception {
    String printed = repl("(require <kb7.wsm.Environments>)\n"
        + "(environment-add-binding! (current-environment) 'hidden-test \"old\")\n"
        + "(environment-add-binding! (current-environment) 'hidden-test \"new\")\n"
        + "(display (environment-bindings->string (current-environment)))\n(display \"--all--\")\n"
        + "(display (environment-all-bindings->string (current-environment)))\n");
    String visible = printed.substring(0, printed.indexOf("--all--"));
    String all = printed.substring(printed.indexOf("--all--"));
    // Adding the same name twice keeps both bindings, but the plain listing shows only the newer
    // one.
    assertTrue(visible.contains("hidden-test \"new\""));
    assertFalse(visible.contains("hidden-test \"old\""));
    assertTrue(all.contains("hidden-test \"old\"") && all.contains("hidden-test \"new\""));
  }

  @Test
  public void getActionIsTheLastSegmentOfTheActionUri() {
    for (String uri : new String[] {"/dir/next.action", "/next.action"}) {
      HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class[] {HttpServletRequest.class}, (proxy, method, args) -> uri);
      // assertSame asks for the very String of the literal next, so the result of getAction must
      // be interned.
      assertSame("next", Control.getAction(request));
    }
  }
}
