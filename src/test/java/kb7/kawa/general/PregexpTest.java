/*
 * Calls both procedures through their environment bindings, the way Scheme code would.
 */
package kb7.kawa.general;

import static org.junit.Assert.assertEquals;

import gnu.lists.FString;

import org.junit.Test;

public class PregexpTest {
  @Test
  public void matchListsEveryGroupAndFalseForOneThatTookNoPart() {
    assertEquals("(\"x-12\" \"x\" #f \"12\")",
        pregexp.pregexp$Mnmatch.getProcedure().apply2("([[:alpha:]]+)(!)?-([[:digit:]]+)", "a x-12").toString());
    assertEquals(Boolean.FALSE, pregexp.pregexp$Mnmatch.getProcedure().apply2("[[:digit:]]", "abc"));
  }

  @Test
  public void replaceAllTakesGroupsAndBackslashesFromTheInsert() {
    // The insert reads \2\\\1, which gives group 2, then one backslash, then group 1. So ab-12
    // becomes 12\ab and c-3 becomes 3\c.
    assertEquals(new FString("12\\ab 3\\c"), pregexp.pregexp$Mnreplace$St.getProcedure()
        .apply3("([[:alpha:]]+)-([[:digit:]]+)", "ab-12 c-3", "\\2\\\\\\1"));
  }
}
