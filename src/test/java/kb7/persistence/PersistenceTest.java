/*
 * Sends a Map through Persistence's copy, its hex string form and its file form, and compares the
 * stored Vector after each trip.
 */
package kb7.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import kb7.structures.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistenceTest {
  /**
   * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void copiesAndRoundTripsThroughHexStringsAndFiles() throws Exception {
    Map m = new Map();
    m.put("k", new Vector(java.util.List.of("v", 7)));
    Map copy = (Map) Persistence.copy(m);
    // The copy holds an equal Vector that is not the same object, so it is a deep copy and not a
    // shared reference.
    assertNotSame(m.get("k"), copy.get("k"));
    assertEquals(m.get("k"), copy.get("k"));

    String hex = Persistence.toString(m);
    assertTrue(hex.matches("[0-9a-f]+"));
    assertEquals(m.get("k"), ((Map) Persistence.fromString(hex)).get("k"));

    String name = Persistence.ensureExists(folder.getRoot() + "/a/b/m.ser");
    // ensureExists must create the missing directories a and b before write can use the name.
    assertTrue(new File(name).getParentFile().isDirectory());
    Persistence.write(m, name);
    assertEquals(m.get("k"), ((Map) Persistence.read(name)).get("k"));
  }
}
