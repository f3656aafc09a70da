package kb7.structures;

// Thrown by Dag.sort() when a loop closes at currentVertex.
public class DagHasLoopException extends Exception {
  // Variables
  public Object currentVertex;

  // Constructors
  public DagHasLoopException(Object currentVertex) {
    super("The dag has a loop at " + currentVertex);
    this.currentVertex = currentVertex;
  }
}
