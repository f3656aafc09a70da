/*
 * Checks Debug tracing by capturing a redirected System.out, and checks IdGenerator ids for their
 * form, their growth and their uniqueness across threads.
 */
package kb7.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class GeneralTest {
  @Test
  public void debugTracesOnlyWhileTracingIsOn() {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Autoflush sends each println to the byte buffer at once. System.out is put back in the
    // finally block so that later tests print normally.
    System.setOut(new PrintStream(bytes, true));
    try {
      // Tracing starts off, so this first line must not appear.
      Debug.makeDebug();
      Debug.traceln("hidden");
      Debug.setTracing(true);
      Debug.traceln("shown");
      Debug.setTracing(false);
      Debug.out().println("hidden too");
    } finally {
      System.setOut(out);
    }
    assertEquals("shown" + System.lineSeparator(), bytes.toString());
  }

  @Test
  public void idGeneratorGivesDistinctBase36Ids() {
    String first = IdGenerator.generate();
    String second = IdGenerator.generate();
    assertTrue(first.matches("[0-9a-z]+"));
    assertNotEquals(first, second);
    assertTrue(Long.parseLong(second, 36) > Long.parseLong(first, 36));
  }

  @Test
  public void idGeneratorGivesDistinctIdsToThreadsCallingAtOnce() throws Exception {
    Set<String> ids = ConcurrentHashMap.newKeySet();
    Thread[] threads = new Thread[4];
    for (int i = 0; i < threads.length; i++) {
      threads[i] = new Thread(() -> {
        for (int j = 0; j < 5; j++) ids.add(IdGenerator.generate());
      });
      threads[i].start();
    }
    for (Thread t : threads) t.join();
    // Four threads making five ids each gives 20, so a smaller set would mean that two calls
    // returned the same id.
    assertEquals(20, ids.size());
  }
}
