package kb7.html;

import kb7.general.Bug;
import kb7.io.Files;
import kb7.strings.Strings;

/**
* An HTML <TABLE>.
* @see kb7.html.Html
*/
public class Table {

  private static final String eol = System.getProperty("line.separator", "\n");

  private String attributes = "";
  /**
   * Indexed [row][column] and zero-based, while public methods take one-based (column, row). A
   * null entry marks a position covered by a span; it renders as nothing.
   */
  private Cell cells[][] = {{new Cell()}};
  private int ncols = 1;
  private int nrows = 1;
  /**
   * One <TR> attribute string per row, kept the same length as the first dimension of cells.
   */
  private String row_attributes[] = {""};

  /**
  * The no-argument constructor creates a single cell.
  * The table is empty but not zero-size.
  */
  public Table () { }

  /**
  * Construct an empty table of the specified size and default attributes.
  * @param ncols_ the number of columns
  * @param nrows_ the number of rows
  */
  public Table (final int ncols_, final int nrows_) {
    // Rows come first in the array even though the parameters give columns first. Zero sizes give
    // an empty table, and a negative size throws NegativeArraySizeException.
    cells = new Cell [nrows_][ncols_];
    ncols = ncols_;
    nrows = nrows_;
    for (int row = 0; row < nrows; row++) {
      for (int col = 0; col < ncols; col++) {
        cells [row][col] = new Cell ();
      }
    }
    row_attributes = new String [nrows_];
    for (int i = 0; i < nrows; i++) {
      row_attributes [i] = "";
    }
  }

  /**
  * Construct an empty table of the specified size and attributes.
  * @param attributes_ the attributes of the <TABLE> tag, e.g., "BORDER"
  * @param ncols_ the number of columns
  * @param nrows_ the number of rows
  */
  public Table (final String attributes_, final int ncols_, final int nrows_) {
    this (ncols_, nrows_);
    attributes = attributes_;
  }

  /**
  * Throws Bug if the column or row number is out of range.
  * @param column the column number
  * @param row the row number
  * @see kb7.html.Table#diagnose
  */
  private final void checkCell (final int column, final int row) {
    // Coordinates are one-based and inclusive: 1..ncols and 1..nrows.
    if (column < 1 || column > ncols) {
      throw new Bug ("Column out of range: " + column + ". " + diagnose ());
    }
    if (row < 1 || row > nrows) {
      throw new Bug ("Row out of range: " + row + ". " + diagnose ());
    }
  }

   /**
  * Called by each public method for spanning cells.
  * Throws Bug if an row or column span is out of bounds.
  * @param column column number of the upper-left corner of the cell
  * @param row row number of the upper-left corner of the cell
  * @param colspan number of columns in the span
  * @param rowspan number of rows in the span
  */
  private final void checkSpan (final int column, final int row,
                                final int colspan, final int rowspan) {

    // Only the far edge is checked here; span methods check the anchor itself through setCell.
    // Example: column 4 with colspan 3 in a 5-column table reaches column 6 and fails.
    if ((column+colspan-1) > ncols) {
      throw new Bug ("Column span out of range: " +
                      column + " " + colspan + ". " + diagnose ());
    }
    if ((row+rowspan-1) > nrows) {
      throw new Bug ("Row span out of range: " +
                      row + " " + rowspan + ". " + diagnose ());
    }
  }

  /**
  * Describe the size of the table.
  * @return a <TABLE> diagnostic string
  */
  private final String diagnose () {
    return "Table has " + ncols + " columns and " + nrows + " rows.";
  }

  /**
  * Return the cell at the specified coordinates.
  * @param column the column number
  * @param row the row number
  * @return the Cell
  */
  public final Cell getCell (final int column, final int row) {
    // No range check here. The result is null for a position covered by a span.
    return cells [row-1][column-1];
  }

  /**
  * Return the attributes of the cell at the specified coordinates.
  * @param column the column number
  * @param row the row number
  */
  protected final String getCellAttributes (final int column, final int row) {

    return cells [row-1][column-1].attributes;
  }

  /**
  * Return the contents of the cell at the specified coordinates.
  * @param column the column number
  * @param row the row number
  * @return the contents
  */
  public final Object getCellContents (final int column, final int row) {

    return cells [row-1][column-1].contents;
  }

  /**
  * Return the height of the table.
  * @return the height in cells
  */
  public final int getHeight () {
    return nrows;
  }

  /**
  * Return the width of the table.
  * @return the width in cells
  */
  public final int getWidth () {
    return ncols;
  }

  /**
  * Insert a column after the specified column.
  * Sets the contents of cells in the new column to the empty string.
  * @param column the column number at which to insert a new column
  */
  public final void insertColumnAfter (final int column) {
    // column is one-based, so it is also the zero-based index of the new cell, and 0 inserts
    // before the first column. Example: column 2 in a 3-column row gives old, old, new, old.
    Cell temp_cells[][] = cells;
    cells = new Cell [nrows][ncols+1];
    for (int row = 0; row < nrows; row++) {
      for (int col = 0; col < column; col++) {
        cells [row][col] = temp_cells [row][col];
      }
      cells [row][column] = new Cell ();
      for (int col = column; col < ncols; col++) {
        cells [row][col+1] = temp_cells [row][col];
      }
    }
    ncols += 1;
  }

  /**
  * Insert a row after the specified row.
  * Sets the contents of cells in the new row to the empty string.
  * @param row the row number at which to insert a new row
  */
  public final void insertRowAfter (final int row) {
    Cell temp_cells [][] = cells;
    int row_counter, col_counter;
    // The second dimension is 0 because every row slot is replaced below. Existing row arrays are
    // reused and only the new row is allocated.
    cells = new Cell [nrows+1][0];
    for (row_counter = 0; row_counter < row; row_counter++) {
      cells [row_counter] = temp_cells [row_counter];
    }
    cells [row] = new Cell [ncols];
    for (col_counter = 0; col_counter < ncols; col_counter++) {
      cells [row][col_counter] = new Cell ();
    }
    for (row_counter = row; row_counter < nrows; row_counter++) {
      cells [row_counter+1] = temp_cells [row_counter];
    }
    // Row attributes shift in step with cells so each <TR> string stays with its row.
    String temp_attr [] = row_attributes;
    row_attributes = new String [nrows+1];
    for (int i = 0; i < row; i++) {
      row_attributes [i] = temp_attr [i];
    }
    row_attributes [row] = "";
    for (int i = row; i < nrows; i++) {
      row_attributes [i+1] = temp_attr [i];
    }
    nrows += 1;
  }

  /**
  * Unit test driver.
  */
  public static final void main (final String args[]) {
    // Prints HTML fragments to standard output so the layouts can be viewed in a browser.
    System.out.println ("<P>");
    Table t = new Table ("BORDER", 1, 1);
    System.out.println (t.toString ());
    System.out.println ("</P>");

    System.out.println ("<P>");
    t = new Table ("BORDER", 3, 2);
    System.out.println (t.toString ());
    System.out.println ("</P>");

    System.out.println ("<P>");
    t = new Table ("BORDER", 5, 4);
    t.setCell ("1/1", 1, 1);
    t.setCell ("2/1", 2, 1);
    t.setCell (new Cell ("3/1"), 3, 1);
    t.setCell (new Cell ("BGCOLOR=red", "4/1"), 4, 1);
    t.setCell ("BGCOLOR=green", "5/1", 5, 1);
    t.setCellColspan ("BGCOLOR=blue", "colspan", 1, 2, 5);
    t.setCell ("1/3", 1, 3);
    t.setCellRowspan ("BGCOLOR=yellow", "rowspan", 2, 3, 2);
    t.setCell ("3/3", 3, 3);
    t.setCell ("4/3", 4, 3);
    t.setCell ("5/3", 5, 3);
    t.setCell ("1/4", 1, 4);
    t.setCellColspan ("BGCOLOR=orange", "colspan", 3, 4, 3);
    System.out.println (t.toString ());
    System.out.println ("</P>");

    System.out.println ("<P>");
    System.out.println ("<P>");
    t = new Table ("BORDER", 4, 2);
    t.setCell ("1/1", 1, 1);
    t.setCellColAndRowspan ("BGCOLOR=red", "col and rowspan", 2, 1, 2, 2);
    System.out.println (t.toString ());
    System.out.println ("</P>");

    t = new Table ("BORDER", 2, 2);
    t.setCell ("1/1", 1, 1);
    t.setCell ("2/1", 2, 1);
    t.setCell ("1/2", 1, 2);
    t.setCell ("2/2", 2, 2);
    t.insertRowAfter (1);
    t.insertColumnAfter (2);
    System.out.println (t.toString ());
    System.out.println ("</P>");
  } // main

  /**
  * Specify the attributes of the <TABLE> tag, e.g., "BORDER".
  * @param attributes_ the attributes
  */
  public final void setAttributes (final String attributes_) {
    attributes = attributes_;
  }

  /**
  * Set the contents of the cell specified by the column and row numbers.
  * Uses default cell attributes.
  * @param contents_ the contents
  * @param column the column number
  * @param row the row number
  */
  public final void setCell (final Object contents_,
                             final int column, final int row) {
    setCell (new Cell (contents_), column, row);
  }

  /**
  * Set the contents of the cell specified by the column and row numbers.
  * Uses the given cell attributes.
  * @param attributes_ the attributes
  * @param contents_ the contents
  * @param column the column number
  * @param row the row number
  */
  public final void setCell (final String attributes_,
                             final Object contents_,
                             final int column, final int row) {
    setCell (new Cell (attributes_, contents_), column, row);
  }

  /**
  * Set the contents of the cell specified by the column and row numbers.
  * @param cell_ the cell
  * @param column the column number
  * @param row the row number
  */
  public final void setCell (final Cell cell_,
                             final int column, final int row) {
    checkCell (column, row);
    cells [row-1][column-1] = cell_;
  }

  /**
  * Construct a cell spanning the specified number of columns and rows,
  * filling other cells of the span with null.
  * Uses default cell attributes.
  * @param contents_ cell contents
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  * @param rowspan_ number of rows in the span
  */
  public final void setCellColAndRowspan (final Object contents_,
                                          final int column, final int row,
                                          final int colspan_,
                                          final int rowspan_) {

    // The three ranges cover the span except its anchor: the block below and to the right, the
    // column below, and the row to the right. Example: anchor (2,1) with a 2x2 span nulls (3,2),
    // (2,2) and (3,1).
    checkSpan (column, row, colspan_, rowspan_);
    setCell (new Cell ("COLSPAN=" + colspan_ + " ROWSPAN=" + rowspan_,
                       contents_), column, row);
    setRange (null,  column+1, row+1, colspan_-1, rowspan_-1);
    setRange (null,  column, row+1, 1, rowspan_-1);
    setRange (null,  column+1, row, colspan_-1, 1);
  }

  /**
  * Construct a cell spanning the specified number of columns and rows,
  * filling other cells of the span with null.
  * Uses the given cell attributes.
  * @param attributes_ cell attributes
  * @param contents_ cell contents
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  * @param rowspan_ number of rows in the span
  */
  public final void setCellColAndRowspan (final String attributes_,
                                          final Object contents_,
                                          final int column, final int row,
                                          final int colspan_,
                                          final int rowspan_) {


    checkSpan (column, row, colspan_, rowspan_);
    // The span attributes are appended after a space, so "BGCOLOR=red" with a 2x2 span becomes
    // "BGCOLOR=red COLSPAN=2 ROWSPAN=2".
    setCell (new Cell (attributes_+ " COLSPAN=" + colspan_ +
                       " ROWSPAN=" + rowspan_, contents_), column, row);
    setRange (null, column+1, row+1, colspan_-1, rowspan_-1);
    setRange (null,  column, row+1, 1, rowspan_-1);
    setRange (null,  column+1, row, colspan_-1, 1);
  }

  /**
  * Construct a cell spanning the specified number of columns and rows,
  * filling other cells of the span with null.
  * @param cell_ the cell
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  * @param rowspan_ number of rows in the span
  */
  public final void setCellColAndRowspan (final Cell cell_,
                                          final int column, final int row,
                                          final int colspan_,
                                          final int rowspan_) {

    checkSpan (column, row, colspan_, rowspan_);
    // The span attributes are appended to the clone rather than to cell_.
    Cell c = (Cell) cell_.clone ();
    c.attributes = c.attributes + " COLSPAN=" + colspan_ +
                   " ROWSPAN=" + rowspan_;
    setCell (c, column, row);
    setRange (null, column+1, row+1, colspan_-1, rowspan_-1);
    setRange (null,  column, row+1, 1, rowspan_-1);
    setRange (null,  column+1, row, colspan_-1, 1);
  }

  /**
  * Set the column span of a previously defined cell
  * filling other cells of the span with null,
  * leaving cell contents and attributes intact.
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  */
  public final void setCellColspan (final int column, final int row,
                                    final int colspan_) {
    // The anchor must hold a cell, since a null left by an earlier span has no attributes to read.
    // getCell does no range check, so an out-of-range anchor fails here with an array index
    // exception before checkSpan runs.
    Cell c = getCell (column, row);
    checkSpan (column, row, colspan_, 1);
    setCell (new Cell (c.getAttributes ()+ " COLSPAN=" + colspan_,
                       c.getContents ()), column, row);
    setRange (null, column+1, row, colspan_-1, 1);
  }

  /**
  * Construct a cell spanning the specified number of columns,
  * filling other cells of the span with null.
  * @param contents_ cell contents
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  */
  public final void setCellColspan (final Object contents_,
                                    final int column, final int row,
                                    final int colspan_) {

    checkSpan (column, row, colspan_, 1);
    // Example: colspan 3 gives "COLSPAN=3" and nulls the next two cells of the row.
    setCell (new Cell ("COLSPAN=" + colspan_, contents_), column, row);
    setRange (null, column+1, row, colspan_-1, 1);
  }

  /**
  * Construct a cell spanning the specified number of columns,
  * filling other cells of the span with null.
  * @param attributes_ cell attributes
  * @param contents_ cell contents
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  */
  public final void setCellColspan (final String attributes_,
                                    final Object contents_,
                                    final int column, final int row,
                                    final int colspan_) {

    checkSpan (column, row, colspan_, 1);
    setCell (new Cell (attributes_ + " COLSPAN=" + colspan_,
                        contents_), column, row);
    setRange (null, column+1, row, colspan_-1, 1);
  }

  /**
  * Specify a cell spanning the specified number of columns.
  * The given cell must have been previously defined.
  * @param cell_ the cell
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param colspan_ number of columns in the span
  */
  public final void setCellColspan (final Cell cell_,
                                    final int column, final int row,
                                    final int colspan_) {

    checkSpan (column, row, colspan_, 1);
    // The attributes are appended to the clone, not to cell_. An empty attribute string gives "
    // COLSPAN=n" with a leading space.
    Cell c = (Cell) cell_.clone ();
    c.attributes = c.attributes + " COLSPAN=" + colspan_;
    setCell (c, column, row);
    setRange (null, column+1, row, colspan_-1, 1);
  }

  /**
  * Set the row span of a previously defined cell
  * filling other cells of the span with null,
  * leaving cell contents and attributes intact.
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param rowspan_ number of rows in the span
  */
  public final void setCellRowspan (final int column, final int row,
                                    final int rowspan_) {
    // As in setCellColspan, the anchor must hold a cell and is read before any range check.
    Cell c = getCell (column, row);
    checkSpan (column, row, 1, rowspan_);
    setCell (new Cell (c.getAttributes ()+ " ROWSPAN=" + rowspan_,
                       c.getContents ()), column, row);
    setRange (null, column, row+1, 1, rowspan_-1);
  }

  /**
  * Construct a cell spanning the specified number of rows.
  * @param contents_ cell contents
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param rowspan_ number of rows in the span
  */
  public final void setCellRowspan (final Object contents_,
                                    final int column, final int row,
                                    final int rowspan_) {

    checkSpan (column, row, 1, rowspan_);
    // Example: rowspan 2 gives "ROWSPAN=2" and nulls the cell directly below the anchor.
    setCell (new Cell ("ROWSPAN=" + rowspan_, contents_), column, row);
    setRange (null, column, row+1, 1, rowspan_-1);
  }

  /**
  * Construct a cell spanning the specified number of rows.
  * @param attributes_ cell attributes
  * @param contents_ cell contents
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param rowspan_ number of rows in the span
  */
  public final void setCellRowspan (final String attributes_,
                                    final Object contents_,
                                    final int column, final int row,
                                    final int rowspan_) {

    checkSpan (column, row, 1, rowspan_);
    setCell (new Cell (attributes_+ " ROWSPAN=" + rowspan_,
                       contents_), column, row);
    setRange (null, column, row+1, 1, rowspan_-1);
  }

  /**
  * Define a cell spanning the specified number of rows.
  * The cell must already be defined.
  * @param cell_ the cell
  * @param column column number of the upper left corner of the cell
  * @param row row number of the upper left corner of the cell
  * @param rowspan_ number of rows in the span
  */
  public final void setCellRowspan (final Cell cell_,
                                    final int column, final int row,
                                    final int rowspan_) {

    checkSpan (column, row, 1, rowspan_);
    Cell c = (Cell) cell_.clone ();
    c.attributes = c.attributes + " ROWSPAN=" + rowspan_;
    setCell (c, column, row);
    setRange (null, column, row+1, 1, rowspan_-1);
  }

  /**
  * Set the same cell in all cells in the range specified.
  * @param  cell_ the cell to set
  * @param column the column number of the first cell
  * @param row the row number of the first cell
  * @param colspan_ the column span of the cell
  * @param rowspan_ the row span of the cell
  */
  private final void setRange (final Cell cell_,
                               final int column, final int row,
                               final int colspan_, final int rowspan_) {
    int i, j;

    // row and column are one-based and i and j start at 1, hence the minus 2. Example: row 3, i 1
    // gives index 1... (row 3 + 1 - 2 = 2, the zero-based index of row 3). A span of 1 passes 0
    // here, and the loops then set nothing.
    for (i = 1; i <= rowspan_; i++) {
      for (j = 1; j <= colspan_; j++) {
        cells [row+i-2][column+j-2] = cell_;
      }
    }
  }

  /**
  * Set all the <TR> attributes in the table to the specified string.
  * @param attributes the row attributes
  */
  public final void setRowAttributes (final String attributes) {
    for (int row = 0; row < nrows; row++) {
      row_attributes [row] = attributes;
    }
  }

  /**
  * Set the specified <TR> attributes in the table.
  * @param attributes the row attributes
  * @param row the row number
  */
  public final void setRowAttributes (final String attributes, final int row) {
    // No range check. A row outside 1..nrows throws ArrayIndexOutOfBoundsException.
    row_attributes [row-1] = attributes;
  }

  /**
  * Generate a CSV string for the table.
  * Cells are separated by space-comma-space.
  */
  public final String toCSV (final boolean stripCommas) {

    String csv = "";

    for (int row = 0; row < nrows; row++) {
      String line = "";
      for (int col = 0; col < ncols; col++) {
        Cell cell = cells [row][col];
        // Span-covered positions still get an empty field, so every line has ncols fields.
        String cell_csv = cell == null ? "" : cell.toCSV();
        if (stripCommas) {
          // Replacing commas with spaces keeps the " , " separators as the only commas on the
          // line.
          cell_csv = Strings.replace(cell_csv, ",", " ");
        }
        line = line + cell_csv;
        if (col < ncols-1) { line = line + " , "; }
      }
      // Every line, the last included, ends with Files.eol rather than this class's eol.
      csv = csv + line + Files.eol;
    }
    return csv;
  }

  /**
  * Generate an HTML string for the table.
  * @return the <TABLE></TABLE> string
  */
  public final String toString () {
    String contents = "";
    String row_contents;
    for (int row = 0; row < nrows; row++) {
      row_contents = "";
      for (int col = 0; col < ncols; col++) {
        Cell cell = cells [row][col];
        // A covered position adds only a line separator; the anchor's COLSPAN and ROWSPAN
        // attributes fill that gap in the rendered HTML.
        row_contents = row_contents +
                       (cell == null ? "" : cell.toString ()) + Files.eol;
      }
      contents = contents + Html.tr (row_attributes [row], row_contents);
    }
    return Html.table (attributes, contents);
  }
} // Table
