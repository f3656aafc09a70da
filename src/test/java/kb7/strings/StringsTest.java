/*
 * Checks splitting, token replacement and the take and drop pair, including empty input and tokens
 * that are missing.
 */
package kb7.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import kb7.general.Bug;

import org.junit.Test;

public class StringsTest {
  @Test
  public void splitBreaksAtTheLastSpaceWithinTheLength() {
    // The outer spaces are dropped, and the break falls at the last space within 10, which leaves
    // the 9-character "the quick".
    assertEquals(List.of("the quick", "brown fox"), Strings.split("  the quick brown fox ", 10));
    assertEquals(List.of("short"), Strings.split("short", 10));
    // There is no space in the first 4 characters, so the word is cut at 4. After that, "ij x"
    // fits whole.
    assertEquals(List.of("abcd", "efgh", "ij x"), Strings.split("abcdefghij x", 4));
  }

  @Test
  public void emptyStringsAreLeftEmpty() {
    assertEquals("", Strings.capitaliseFirst(""));
    assertEquals("", Strings.unescape(""));
  }

  @Test
  public void splitAtReplaceTakeAndDropWorkOnEveryOrTheFirstToken() {
    // The empty field between the two separators is kept.
    assertEquals(List.of("a", "", "b"), Strings.splitAt("a, , b", ", "));
    assertEquals("a-b-c", Strings.replace("a::b::c", "::", "-"));
    assertEquals("key", Strings.take("key=value=x", "="));
    assertEquals("value=x", Strings.drop("key=value=x", "="));
  }

  @Test
  public void takeAndDropOfAMissingTokenAreBugs() {
    try {
      Strings.take("abc", "=");
      fail();
    } catch (Bug expected) {
    }
    try {
      Strings.drop("abc", "=");
      fail();
    } catch (Bug expected) {
    }
  }
}
