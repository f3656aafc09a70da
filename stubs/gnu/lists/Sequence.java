// Stand-in for Kawa's gnu.lists.Sequence: only the end-of-file value.
package gnu.lists;

public interface Sequence {
  Object eofValue = new Object() {
    public String toString() {
      return "#!eof";
    }
  };
}
