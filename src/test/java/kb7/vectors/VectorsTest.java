/*
 * Checks that Vectors.v builds a Vector from its arguments and that append adds another Vector's
 * elements, in order and in place.
 */
package kb7.vectors;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class VectorsTest {
  @Test
  public void buildsAndAppendsVectors() {
    Vector v = Vectors.v("a", "b");
    Vectors.append(v, Vectors.v("c", "d", "e", "f", "g"));
    assertEquals(List.of("a", "b", "c", "d", "e", "f", "g"), v);
  }
}
