/*
 * Builds and extends java.util.Vector instances. append copies one vector's elements onto the end
 * of another. The v overloads each return a fresh Vector holding their one to ten arguments in
 * argument order.
 */
package kb7.vectors;

import java.util.Vector;

/**
 * Provides miscellaneous vector operations.
 */
public final class Vectors {
    /**
     * Appends the elements of v2 onto v1.  After this, v1 will contain all
     * of the elements that were originally in v1, followed by all of the
     * elements from v2.
     */
    public static final void append(Vector v1, Vector v2) {
        // Reading the size once before the loop means appending a vector onto itself copies only
        // its original elements. For example, a two-element vector passed as both arguments ends
        // with four elements instead of looping without end.
        int n = v2.size();
        for (int i = 0; i < n; i++)
            v1.addElement(v2.elementAt(i));
    }

    /**
     * Each v overload returns a new Vector whose elements are its arguments in order. A null
     * argument is stored as a null element, since Vector accepts nulls.
     */
    public static Vector v(Object o0) {
        Vector v = new Vector();
        v.addElement(o0);
        return v;
    }

    public static Vector v(Object o0, Object o1) {
        Vector v = new Vector();
        v.addElement(o0);
        v.addElement(o1);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2) {
        Vector v = new Vector();
        v.addElement(o0);
        v.addElement(o1);
        v.addElement(o2);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3) {
        Vector v = new Vector();
        v.addElement(o0);
        v.addElement(o1);
        v.addElement(o2);
        v.addElement(o3);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3,
                           Object o4) {
        Vector v = new Vector();
        v.addElement(o0);
        v.addElement(o1);
        v.addElement(o2);
        v.addElement(o3);
        v.addElement(o4);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3,
                           Object o4, Object o5) {
        // The six- to ten-argument forms start from the five-argument form and then add the
        // remaining arguments, so element order still matches argument order.
        Vector v = v(o0, o1, o2, o3, o4);
        v.addElement(o5);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3,
                           Object o4, Object o5, Object o6) {
        Vector v = v(o0, o1, o2, o3, o4);
        v.addElement(o5);
        v.addElement(o6);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3,
                           Object o4, Object o5, Object o6, Object o7) {
        Vector v = v(o0, o1, o2, o3, o4);
        v.addElement(o5);
        v.addElement(o6);
        v.addElement(o7);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3,
                           Object o4, Object o5, Object o6, Object o7,
                           Object o8) {
        Vector v = v(o0, o1, o2, o3, o4);
        v.addElement(o5);
        v.addElement(o6);
        v.addElement(o7);
        v.addElement(o8);
        return v;
    }

    public static Vector v(Object o0, Object o1, Object o2, Object o3,
                           Object o4, Object o5, Object o6, Object o7,
                           Object o8, Object o9) {
        Vector v = v(o0, o1, o2, o3, o4);
        v.addElement(o5);
        v.addElement(o6);
        v.addElement(o7);
        v.addElement(o8);
        v.addElement(o9);
        return v;
    }
}
