package kb7.structures;

import java.util.LinkedHashSet;

// A set of objects, printed in the order they were added.
public class Set extends LinkedHashSet {
}
