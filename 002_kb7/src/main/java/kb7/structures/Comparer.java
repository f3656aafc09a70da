package kb7.structures;

// Compares two objects.
public abstract class Comparer {
  // Methods

  // Returns a negative number if first<second
  //          0 if first==second
  //          a positive number if first>second
  public abstract int compare(Object first, Object second);
}
