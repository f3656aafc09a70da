package kb7.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GeneralTest {
  @Test
  public void debugTracesOnlyWhileTracingIsOn() {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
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
}
