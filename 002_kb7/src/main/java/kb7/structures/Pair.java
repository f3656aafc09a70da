package kb7.structures;

// Two objects, the first and the second.
public class Pair {
  // Variables
  private Object first;
  private Object second;

  // Constructors
  public Pair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  // Methods
  public final Object getFirst() {
    return first;
  }

  public final Object getSecond() {
    return second;
  }
}
