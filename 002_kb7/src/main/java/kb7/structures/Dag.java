package kb7.structures;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Directed graph keyed by vertex. Duplicate edges are kept, and add never rejects a loop; only
 * sort detects one.
 */
public final class Dag {
  private static final Object		BLACK;
  private static final Object		GREY;

  static {
    GREY="Grey";
    BLACK="Black";
  }
  
  // A map from vertices to a vector of edges outgoing to destination vertices:
  private Map out_edges;

  public Dag() {
    out_edges = new Map();
  }

  // Methods

  public final void addEdge(Object from, Object to) {
    // Adding both ends first guarantees that the cast below finds a vector for from.
    addVertex(from);
    addVertex(to);
    ((Vector) out_edges.get(from)).addElement(to);
  }

  public final void addVertex(Object v) {
    if (out_edges.get(v) == null) out_edges.put(v,new Vector());
  }

  /**
   * Returns null for a vertex that was never added.
   */
  public final Vector getEdges(Object v) {
    return (Vector) out_edges.get(v);
  }

  public static void main(String[] args) {
    Dag dag=new Dag();

    System.out.println(dag.toDisplay());
    String a="a",b="b",c="c",d="d",e="e",f="f";
    dag.addVertex(a);  
    dag.addEdge(a,b);
    dag.addEdge(b,f);
    dag.addEdge(c,d);
    dag.addVertex(e);
    System.out.println(dag.toDisplay());
    
    Vector v=null;

    try {
      v=dag.sort();
    }
    catch (DagHasLoopException dhle) {
      System.out.println(dhle.currentVertex);
    }

    System.out.println(v);
    
    // Closes the loop a -> b -> f -> a
    dag.addEdge(f,a);
    System.out.println(dag.toDisplay());
    
    try {
      v=dag.sort();
    }
    catch (DagHasLoopException dhle) {
      System.out.println(dhle.currentVertex);
    }

    System.out.println(v);
    
    dag=new Dag();

    System.out.println(dag.toDisplay());
    
    try {
      v=dag.sort();
    }
    catch (DagHasLoopException dhle) {
      System.out.println(dhle.currentVertex);
    }

    System.out.println(v);
  }

  /**
   * This is a depth-first postorder, so each vertex is output after everything reachable from it.
   * For a->b->f, f comes before b and b before a. An empty graph gives an empty vector.
   */
  public final Vector sort()
    throws DagHasLoopException {
    Vector results=new Vector();
    Map state=new Map();	// Will map keys to one of { GREY, BLACK }
    // a black key indicates the vertex has been output.
    // As the recursive algorithm processes from a vertex,
    // it marks vertices it passes through as GREY. A vertex
    // whose downstream vertices are finished is marked black.
    // If a GREY vertex is reached twice, the graph has a loop.
    Stack stack=new Stack(); // Used to track vertices visited
    Enumeration vertices=out_edges.domainElements();

    while (vertices.hasMoreElements()) {
      Object v=vertices.nextElement();
      if (state.get(v)!=BLACK) sortFromVertex(v,state,stack,results);
    }

    return results;
  }

  private final void sortFromVertex(Object vertex, Map state, Stack stack, Vector results)
    throws DagHasLoopException {
    // Reaching a vertex that is still on the current path means a loop, and the exception carries
    // that vertex.
    if (state.get(vertex)==GREY) throw new DagHasLoopException(vertex);
    stack.push(vertex);
    state.put(vertex,GREY);
    Vector edges=(Vector) out_edges.get(vertex);

    for (int i=0; i<edges.size(); i++) {
      Object e=edges.elementAt(i);
      if (state.get(e)!=BLACK) sortFromVertex(e,state,stack,results);
    }
    
    state.put(vertex,BLACK);
    // The popped element is always this vertex, since every deeper call pops what it pushed.
    results.addElement(stack.pop());
  }

  public final String toDisplay() {
    String s="{ ";
    Enumeration e=out_edges.domainElements();

    while (e.hasMoreElements()) {
      Object v=e.nextElement();
      s+=v+" --> ("; // Value is a vector of edges
      Vector edges=(Vector) out_edges.get(v);

      for (int j=0; j<edges.size(); j++) {
        s+=edges.elementAt(j);
        if (j<edges.size()-1) s+=",";
      }

      s+=") ";
    }

    s+="}";
    return s;
  }

  public final String toString() {
    return "[Dag "+toDisplay()+"]";
  }
}
