package kb7.structures;

import java.util.Vector;

import kb7.general.Bug;

public class Sort {
  // Used internally when sorting -- performs a comparison
  // of two objects and returns less than, equal to or more than zero
  // depending on whether the first is <, = or > the second.
  //
  // Strings, Integers, Doubles and other Comparables are compared with
  // compareTo. Any other arguments are a Bug.
  private static final int compareTo(Object arg1, Object arg2) {
    if (arg1 instanceof String && arg2 instanceof String) {
      return ((String) arg1).compareTo((String) arg2);
    } else if (arg1 instanceof Integer && arg2 instanceof Integer) {
      return ((Integer) arg1).compareTo((Integer) arg2);
    } else if (arg1 instanceof Double && arg2 instanceof Double) {
      return ((Double) arg1).compareTo((Double) arg2);
    } else if (arg1 instanceof Comparable && arg2 instanceof Comparable) {
      // Comparables of different classes can still throw ClassCastException from compareTo instead
      // of Bug.
      return ((Comparable) arg1).compareTo((Comparable) arg2);
    } else {
      throw new Bug("Illegal arguments: " + arg1 + " " + arg2);
    }
  }

  public static void main(String[] args) {
    {
      Vector v = new Vector();
      v.addElement("doggerel");
      v.addElement("dog");
      v.addElement("God");
      v.addElement("melon");
      v.addElement("melange");
      v.addElement("gourd");
      v.addElement("gourd");
      v.addElement("ace");
      v.addElement("ice");
      System.out.println(v);
      sort(v);
      System.out.println(v);
    }
    {
      Vector v = new Vector();
      v.addElement(new Integer(-1));
      v.addElement(new Integer(1));
      v.addElement(new Integer(-20));
      v.addElement(new Integer(20));
      v.addElement(new Integer(0));
      System.out.println(v);
      sort(v);
      System.out.println(v);
    }
  }

  /**
   * Hoare-style quicksort on the inclusive range values[firstIndex..lastIndex] with the middle
   * element as pivot. It is not stable, so equal elements may change order.
   */
  private static final void qsort(Vector values, int firstIndex,
      int lastIndex) {
    int i = firstIndex;
    int j = lastIndex;

    // A range of zero or one element is already sorted. This also covers an empty vector, where
    // lastIndex is -1.
    if (firstIndex >= lastIndex) {
      return;
    }

    //   pick pivot
    Object pivot = values.elementAt((lastIndex + firstIndex) / 2);

    //   partition
    while (i <= j) {
      // moving left
      while (compareTo(values.elementAt(i), pivot) < 0) {
        // Both scans stop at an element not on the wrong side of the pivot, which keeps them
        // inside the range.
        i++;
      }

      // moving right
      while (compareTo(values.elementAt(j), pivot) > 0) {
        j--;
      }

      // swap elements
      if (i <= j) {
        Object arrayItem = values.elementAt(i);
        // Post-increment and post-decrement move both indices past the swapped pair, so elements
        // equal to the pivot cannot stall the loop.
        values.setElementAt(values.elementAt(j), i++);
        values.setElementAt(arrayItem, j--);
      }

      // break condition - must recurse
      if (i > j) {
        // After the indices cross, j < i. Any element between them equals the pivot and is already
        // in place.
        qsort(values, firstIndex, j);
        qsort(values, i, lastIndex);

        // all done.
        return;
      }
    }
  }

  /**
   * Same algorithm, but ordering comes from the supplied Comparer instead of compareTo.
   */
  private static final void qsort(Vector values, int firstIndex, int lastIndex,
      Comparer c) {
    int i = firstIndex;
    int j = lastIndex;

    if (firstIndex >= lastIndex) {
      return;
    }

    //   pick pivot
    Object pivot = values.elementAt((lastIndex + firstIndex) / 2);

    //   partition
    while (i <= j) {
      // moving left
      while (c.compare(values.elementAt(i), pivot) < 0) {
        i++;
      }

      // moving right
      while (c.compare(values.elementAt(j), pivot) > 0) {
        j--;
      }

      // swap elements
      if (i <= j) {
        Object arrayItem = values.elementAt(i);
        values.setElementAt(values.elementAt(j), i++);
        values.setElementAt(arrayItem, j--);
      }

      // break condition - must recurse
      if (i > j) {
        qsort(values, firstIndex, j, c);
        qsort(values, i, lastIndex, c);

        // all done.
        return;
      }
    }
  }

  // Sorts the values in a vector without creating a new vector.
  public static final void sort(Vector values) {
    // Example: [-1, 1, -20, 20, 0] becomes [-20, -1, 0, 1, 20].
    qsort(values, 0, values.size() - 1);
  }

  // Sorts the values in a vector without creating a new vector.
  public static final void sort(Vector values, Comparer c) {
    qsort(values, 0, values.size() - 1, c);
  }
}
