/*
 * Checks how a Table is built and printed: spans in HTML and CSV, inserted rows and columns, cells
 * out of bounds, and the Tables helpers that copy values and merge subtables. Cells are addressed
 * by column, then row.
 */
package kb7.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.NumberFormat;
import java.util.Locale;

import kb7.general.Bug;

import org.junit.Test;

public class TableTest {
  private static final String eol = System.getProperty("line.separator", "\n");

  @Test
  public void spansLeaveNoCellsBehindInHtmlAndCsv() {
    Table t = new Table("BORDER", 3, 2);
    t.setCell("a", 1, 1);
    t.setCellColspan("BGCOLOR=red", "wide", 2, 1, 2);
    t.setCellRowspan("tall", 1, 2, 1);
    t.setRowAttributes("ALIGN=left", 2);
    // The cell covered by the colspan prints as an empty line instead of a TD, and each empty cell
    // prints as &nbsp;.
    assertEquals("<TABLE BORDER>" + eol
        + "<TR ><TD  >a</TD>" + eol + "<TD BGCOLOR=red COLSPAN=2 >wide</TD>" + eol + eol + "</TR>" + eol
        + "<TR ALIGN=left><TD ROWSPAN=1 >tall</TD>" + eol + "<TD  >&nbsp;</TD>" + eol
        + "<TD  >&nbsp;</TD>" + eol + "</TR>" + eol + "</TABLE>" + eol, t.toString());
    t.setCell("x,y", 2, 2);
    // With true, a comma inside a cell becomes a space so that it cannot split the field. Covered
    // and empty cells give empty fields.
    assertEquals("a , wide , " + eol + "tall , x y , " + eol, t.toCSV(true));
    assertEquals("a , wide , " + eol + "tall , x,y , " + eol, t.toCSV(false));
  }

  @Test
  public void insertedRowsAndColumnsShiftTheCellsAfterThem() {
    Table t = new Table(2, 2);
    t.setCell("1/1", 1, 1);
    t.setCell("2/2", 2, 2);
    t.insertRowAfter(1);
    t.insertColumnAfter(1);
    assertEquals(3, t.getWidth());
    assertEquals(3, t.getHeight());
    assertEquals("1/1", t.getCellContents(1, 1));
    assertEquals("2/2", t.getCellContents(3, 3));
    assertEquals("&nbsp;", t.getCellContents(2, 2));
  }

  @Test
  public void cellsAndSpansOutsideTheTableAreBugs() {
    Table t = new Table(2, 2);
    try {
      t.setCell("x", 3, 1);
      fail();
    } catch (Bug expected) {
    }
    try {
      // A rowspan of 2 starting at row 2 would reach row 3, but the table has only two rows.
      t.setCellColAndRowspan("x", 2, 2, 1, 2);
      fail();
    } catch (Bug expected) {
    }
  }

  @Test
  public void tablesCopiesValuesIntoRowsColumnsAndCells() {
    Table t = new Table(3, 3);
    NumberFormat nf = NumberFormat.getInstance(Locale.US);
    nf.setMaximumFractionDigits(1);
    Tables.copyRow(t, 1, 1, new int[] {1, 2, 3});
    Tables.copyColumn(t, 3, 2, "X", new Object[] {"p", "q"});
    // nf keeps one fraction digit, so 0.25 rounds half-even to 0.2 while 1.5 prints as it is.
    Tables.copyRows(t, 1, 2, new double[][] {{0.25}, {1.5}}, nf);
    Table other = new Table(1, 1);
    Tables.copyCell(other, 1, 1, t, 3, 2);
    assertEquals("1 , 2 , 3" + eol + "0.2 ,  , p" + eol + "1.5 ,  , q" + eol, t.toCSV(false));
    // copyCell carries the attribute X set by copyColumn along with the cell's contents.
    assertEquals("<TD X >p</TD>", other.getCell(1, 1).toString());
  }

  @Test
  public void mergingSubtablesSpreadsTheirRowsAndColumnsIntoANewTable() {
    Table t = new Table(3, 3);
    Tables.copyRow(t, 1, 1, new Object[] {"h1", "h2", "h3"});
    for (int row = 2; row <= 3; row++) {
      Table sub = new Table(2, 3);
      Tables.copyColumn(sub, 1, 1, "", new Object[] {"a" + row, "b" + row, "c" + row});
      Tables.copyColumn(sub, 2, 1, "", new Object[] {"x" + row, "y" + row, "z" + row});
      Tables.copyRow(t, 1, row, new Object[] {"l" + row, "", "r" + row});
      t.setCell(sub, 2, row);
    }
    // Each subtable has two columns and three rows. It widens the table to four columns and turns
    // each of rows 2 and 3 into three rows, seven rows in all.
    Table merged = Tables.mergeSubtablesAlongColumn(t, 2, 2);
    assertEquals("h1 , h2 ,  , h3" + eol + "l2 , a2 , x2 , r2" + eol + " , b2 , y2 , " + eol + " , c2 , z2 , " + eol
        + "l3 , a3 , x3 , r3" + eol + " , b3 , y3 , " + eol + " , c3 , z3 , " + eol, merged.toCSV(false));
    assertEquals("<TD  COLSPAN=2 >h2</TD>", merged.getCell(2, 1).toString());
    // Row 3 of t starts at merged row 5, after the header and the three rows of row 2, and its
    // other cells span those three rows.
    assertEquals("<TD  ROWSPAN=3 >r3</TD>", merged.getCell(4, 5).toString());
  }
}
