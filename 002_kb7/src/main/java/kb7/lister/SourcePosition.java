package kb7.lister;

/**
 * This class represents the position of an element in a source file. Elements
 * are parts of a source file of which one may wish to make a note in a listing.
 **/

public class SourcePosition {
  // Fields for the position:
  private int line;
  /**
   * Both are 1-based. toString gives "line.column", for example (3,7) gives "3.7".
   */
  private int column;

  /**
   * Build a new SourcePosition object for a given line and column. Line and
   * column numbering starts with 1, so the top-left corner of a file is (1,1),
   * not (0,0).
   * @param line the line of the position
   * @param column the column of the position
   **/

  public SourcePosition(int line, int column) {
    // Store the line and column as supplied:
    this.line = line;
    // No range check is done; zero or negative values are stored as given.
    this.column = column;
  }

  /**
   * Get the column of this SourcePosition.
   * @return column value
   **/

  public final int getColumnNumber() {
    // Return the desired value:
    return column;
  }

  /**
   * Get the line of this SourcePosition.
   * @return line value
   **/

  public final int getLineNumber() {
    // Return the desired value:
    return line;
  }

  /**
   * Set the column of this SourcePosition.
   * @param column the desired value
   **/

  public final void setColumn(int column) {
    // Changes this object in place, so every holder of the same SourcePosition sees the new
    // column.
    this.column = column;
  }

  /**
   * Set the line of this SourcePosition.
   * @param line the desired value
   **/

  public final void setLine(int line) {
    // Changes this object in place for every holder of it.
    this.line = line;
  }

  /**
   * Get the string representation of this SourcePosition.
   * @return the string representation
   **/

  public final String toString() {
    // Create the string for this SourcePosition:
    String s = new StringBuffer(String.valueOf(line)).
      append(".").append(column).toString();

    // Return the string:
    return s;
  }
}
