/*
 * Checks Sort, Term, Map and Dag on small cases that can be traced by hand.
 */
package kb7.structures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Vector;

import kb7.general.Bug;

import org.junit.Test;

public class StructuresTest {
  @Test
  public void sortOrdersStringsNumbersAndByAComparer() {
    Vector v = new Vector(List.of("melon", "dog", "ace", "dog", "God"));
    Sort.sort(v);
    // Natural String order puts the capital G before any lowercase letter, and both dogs are kept.
    assertEquals(List.of("God", "ace", "dog", "dog", "melon"), v);
    Vector n = new Vector(List.of(3, -20, 0, 20, -1));
    Sort.sort(n, new Comparer() {
      public int compare(Object a, Object b) {
        // Subtracting a from b sorts the numbers in descending order.
        return (Integer) b - (Integer) a;
      }
    });
    assertEquals(List.of(20, 3, 0, -1, -20), n);
  }

  @Test
  public void sortingUnlikeValuesIsABug() {
    try {
      Sort.sort(new Vector(List.of("a", new Object())));
      fail();
    } catch (Bug expected) {
    }
  }

  @Test
  public void termFillsSkippedOperandsWithNone() {
    Term t = new Term("f", "a");
    t.setOperand(3, "d");
    t.setOperand(0, "z");
    // Setting operand 3 on a term with one operand fills indexes 1 and 2 with NONE. Index 0 is
    // then replaced.
    assertEquals("[Term f [z, NONE, NONE, d]]", t.toString());
  }

  @Test
  public void mapPutsGetsInvertsAndUnites() {
    Vector pairs = new Vector(List.of(new Pair("a", "1"), new Pair("b", "2")));
    Map m = new Map(pairs);
    m.put(3, "three");
    assertEquals("2", m.get("b"));
    assertEquals("three", m.get(3));
    assertEquals("a", m.inverse().get("1"));
    Map u = new Map();
    u.put("a", "old");
    u.put("c", "3");
    // u gains b and 3 from m, and m's value 1 replaces old for the shared key a, which gives four
    // keys.
    u.unite(m);
    assertEquals(4, u.size());
    assertEquals("1", u.get("a"));
    assertTrue(u.codomainContains("3"));
    m.remove("a");
    assertNull(m.get("a"));
  }

  @Test
  public void dagSortsDependenciesFirstAndReportsTheVertexClosingALoop() throws Exception {
    Dag dag = new Dag();
    dag.addEdge("a", "b");
    dag.addEdge("b", "c");
    dag.addEdge("a", "c");
    dag.addVertex("d");
    Vector sorted = dag.sort();
    assertEquals(4, sorted.size());
    // The target of each edge comes before its source, and the lone vertex d is still listed.
    assertTrue(sorted.indexOf("c") < sorted.indexOf("b"));
    assertTrue(sorted.indexOf("b") < sorted.indexOf("a"));
    // The edge back to a closes the loop a, b, c, so sort must throw, and any of the three
    // vertices may be reported.
    dag.addEdge("c", "a");
    try {
      dag.sort();
      fail();
    } catch (DagHasLoopException e) {
      assertTrue(List.of("a", "b", "c").contains(e.currentVertex));
    }
  }
}
