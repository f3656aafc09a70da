/*
 * Checks how pattern variables bind, how a failed match is reported, and how a set of failures
 * prints.
 */
package kb7.matcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kb7.structures.Set;

import org.junit.Test;

public class MatcherTest {
  @Test
  public void aVariableBindsOnceAndThenMatchesOnlyItsValue() {
    Substitutions subs = new Substitutions();
    PatternVariable x = new PatternVariableImp("X");
    assertSame(MatchState.MatchOK, x.match("a", subs));
    assertEquals("a", subs.getBinding("X"));
    // Matching the value that X already holds succeeds again.
    assertSame(MatchState.MatchOK, x.match("a", subs));
    MatchState failed = x.match("b", subs);
    assertTrue(failed instanceof BoundVariableFailure);
    assertEquals("Failed. Expected:a; found: b at variable X", ((BoundVariableFailure) failed).toDisplay());
  }

  @Test
  public void aConstraintThatFailsLeavesTheVariableUnbound() {
    Substitutions subs = new Substitutions();
    // The PatternValueImp constrains X to the value 1.
    PatternVariable x = new PatternVariableImp("X", new PatternValueImp(1));
    MatchState failed = x.match(2, subs);
    assertTrue(failed instanceof ValueFailure);
    assertEquals(1, ((ValueFailure) failed).getExpected());
    // A failed constraint must not leave X bound to the rejected 2.
    assertEquals(null, subs.getBinding("X"));
  }

  @Test
  public void multipleFailuresListTheirFailures() {
    Set failures = new Set();
    failures.add(new ValueFailure("a", "b"));
    // The Set keeps insertion order, so the failures print inside the brackets in the order they
    // were added.
    assertEquals("[MultipleMatchFailures [[ValueFailure a b ]] ]", new MultipleMatchFailures(failures).toString());
  }
}
