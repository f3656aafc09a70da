package kb7.html;

import java.text.NumberFormat;
import java.util.Vector;

/**
 * This class contains some utility methods to copy whole contiguous sets 
 * of values from arrays and container to tables.
 */
public final class Tables {

    /**
     * Copies a double value to a Table cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param value The double value to be copied to the cell.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      double value) {
        // String.valueOf gives Java's own double text, not a locale-aware one. For example, 0.1
        // gives "0.1", ten million gives "1.0E7", and NaN and infinities come out as "NaN" and
        // "Infinity". Use the NumberFormat overload when grouping or a fixed number of digits is
        // wanted.
        table.setCell(String.valueOf(value), x, y);
    }

    /**
     * Copies a double value to a Table cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param value The double value to be copied to the cell.
     * @param nf The NumberFormat object to use for the conversion of the value
     * to a String.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      double value,
                                      NumberFormat nf) {
        // nf must not be null. NumberFormat instances are not synchronized, so one nf shared by
        // threads that call this at the same time is not guarded here.
        table.setCell(nf.format(value), x, y);
    }

    /**
     * Copies an integer value to a Table cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param value The integer value to be copied to the cell.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      int value) {
        // Plain decimal text with no grouping, e.g. -42 gives "-42" and 1234567 gives "1234567".
        table.setCell(String.valueOf(value), x, y);
    }

    /**
     * Copies any value to a Table cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param value The value (Java Object) to be copied to the cell.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      Object value) {
        // A null value throws NullPointerException from toString before the table is touched. In
        // the array and Vector loops, a null element therefore stops the copy partway, with the
        // earlier cells already written.
        table.setCell(value.toString(), x, y);
    }

    /**
     * Copies a double value to a Table Cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param attributes The attributes for the Cell.
     * @param value The double value to be copied to the cell.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      double value) {
        // The attributes string is passed to setCell unchanged; nothing here checks or escapes it.
        table.setCell(attributes, String.valueOf(value), x, y);
    }

    /**
     * Copies a double value to a Table Cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param attributes The attributes for the Cell.
     * @param value The double value to be copied to the cell.
     * @param nf The NumberFormat object to use for the conversion of the value
     * to a String.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      double value,
                                      NumberFormat nf) {
        // Same formatting rules as the overload without attributes: nf must not be null and is
        // used only for this one value.
        table.setCell(attributes, nf.format(value), x, y);
    }

    /**
     * Copies an integer value to a Table Cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param attributes The attributes for the Cell.
     * @param value The integer value to be copied to the cell.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      int value) {
        // The int is written as plain decimal text, with attributes passed through unchanged.
        table.setCell(attributes, String.valueOf(value), x, y);
    }

    /**
     * Copies any value to a Table Cell.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y The y coordinate of the cell to be modified. Counting starts at
     * 1.
     * @param attributes The attributes for the Cell.
     * @param value The value (Java Object) to be copied to the cell.
     */
    public static final void copyCell(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      Object value) {
        // A null value throws before setCell is reached, so the target cell keeps its old contents
        // and attributes.
        table.setCell(attributes, value.toString(), x, y);
    }

    /**
     * Copies the contents and the atributes of a Cell of another Table.
     *
     * @param table1 The Table object to be modified.
     * @param x1 The x coordinate of the cell to be modified. Counting starts
     * at 1.
     * @param y1 The y coordinate of the cell to be modified. Counting starts 
     * at 1.
     * @param table2 The Table from which the Cell is to be copied.
     * @param x2 The x coordinate of the Cell in table2. Counting starts
     * at 1.
     * @param y2 The y coordinate of the Cell in table2. Counting starts  
     * at 1.
     */
    public static final void copyCell(Table table1,
                                      int x1,
                                      int y1,
                                      Table table2,
                                      int x2,
                                      int y2) {
        // Only the attributes and contents are carried over. Any column or row span on the source
        // cell is not passed to table1 by this call.
        Cell cell = table2.getCell(x2, y2);
        table1.setCell(cell.getAttributes(), cell.getContents(), x1, y1);
    }

    /**
     * Copies the elements of a Vector container to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The Vector with the objects (Java Object) to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        String attributes,
                                        Vector value) {
        // Element i goes to row y + i of column x. An empty Vector writes nothing. elementAt
        // returns Object, so every element takes the Object overload and its toString text, even
        // boxed numbers.
        for (int i = 0; i < value.size(); i++) {
            copyCell(table, x, y + i, attributes, value.elementAt(i));
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The double[] with the values to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        String attributes,
                                        double[] value) {
        // The values fill column x from row y to y + length - 1. For example, 3 values starting at
        // y = 2 fill rows 2, 3 and 4, each with the same attributes.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The double[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        String attributes,
                                        double[] value,
                                        NumberFormat nf) {
        // Each value goes through nf. The cells fill the same rows as the overload without nf.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, attributes, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The int[] with the values to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        String attributes,
                                        int[] value) {
        // The int overload is chosen, so each value is written as plain decimal text rather than
        // as a double.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The int[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        String attributes,
                                        int[] value,
                                        NumberFormat nf) {
        // There is no int copyCell that takes a NumberFormat, so value[i] is widened to double and
        // formatted by nf as a double. Every int fits a double exactly, so no value changes.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, attributes, value[i], nf);
        }
    }

    /**
     * Copies the elements of a Object[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The Object[] with the objects (Java Object) to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        String attributes,
                                        Object[] value) {
        // A null element throws NullPointerException, and the cells above it in the column stay
        // written.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a Vector container to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The Vector with the objects (Java Object) to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        Vector value) {
        // Same placement as the Vector overload with attributes, but setCell is called without
        // attributes.
        for (int i = 0; i < value.size(); i++) {
            copyCell(table, x, y + i, value.elementAt(i));
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The double[] with the values to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        double[] value) {
        // Values use String.valueOf text, so large or small doubles appear in exponent form.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, value[i]);
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The double[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        double[] value,
                                        NumberFormat nf) {
        // Each value is formatted by nf, and the cells are written without attributes.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The int[] with the values to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        int[] value) {
        // An empty array writes nothing; the loop runs value.length times with no other bound.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, value[i]);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The int[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        int[] value,
                                        NumberFormat nf) {
        // value[i] is widened to double to reach the NumberFormat overload.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, value[i], nf);
        }
    }

    /**
     * Copies the elements of a Object[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The Object[] with the objects (Java Object) to be copied.
     */
    public static final void copyColumn(Table table,
                                        int x,
                                        int y,
                                        Object[] value) {
        // A null element stops the copy with a NullPointerException.
        for (int i = 0; i < value.length; i++) {
            copyCell(table, x, y + i, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of column cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The double[][] with the values to be copied.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         String attributes,
                                         double[][] value) {
        // value[i] is column x + i, so the outer index picks the column and the inner index the
        // row: value[i][j] lands at (x + i, y + j). Inner arrays may differ in length. A null
        // inner array throws NullPointerException after the earlier columns are written.
        for (int i = 0; i < value.length; i++) {
            copyColumn(table, x + i, y, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of column cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The double[][] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         String attributes,
                                         double[][] value,
                                         NumberFormat nf) {
        // Same layout as above, with every value formatted by nf.
        for (int i = 0; i < value.length; i++) {
            copyColumn(table, x + i, y, attributes, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[][] to a range of column cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The int[][] with the values to be copied.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         String attributes,
                                         int[][] value) {
        for (int i = 0; i < value.length; i++) {
            // Each inner int[] fills one column from row y down, written as plain decimal text.
            copyColumn(table, x + i, y, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a Object[][] to a range of column cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The Object[][] with the values to be copied.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         String attributes,
                                         Object[][] value) {
        for (int i = 0; i < value.length; i++) {
            // value[i][j] lands at (x + i, y + j). A null element or a null inner array throws.
            copyColumn(table, x + i, y, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of column cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param value The double[][] with the values to be copied.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         double[][] value) {
        for (int i = 0; i < value.length; i++) {
            // Outer index is the column and inner index the row, with no attributes passed.
            copyColumn(table, x + i, y, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of column cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param value The double[][] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         double[][] value,
                                         NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // Each column is formatted by the same nf.
            copyColumn(table, x + i, y, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[][] to a range of column cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param value The int[][] with the values to be copied.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         int[][] value) {
        for (int i = 0; i < value.length; i++) {
            // Inner arrays may differ in length, so the columns may end at different rows.
            copyColumn(table, x + i, y, value[i]);
        }
    }

    /**
     * Copies the elements of a Object[][] to a range of column cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first column to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the cells in the first row to be modified. 
     * Counting starts at 1.
     * @param value The Object[][] with the values to be copied.
     */
    public static final void copyColumns(Table table,
                                         int x,
                                         int y,
                                         Object[][] value) {
        for (int i = 0; i < value.length; i++) {
            // value[i][j] lands at (x + i, y + j), written with toString.
            copyColumn(table, x + i, y, value[i]);
        }
    }

    /**
     * Copies the elements of a Vector container to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The Vector with the objects (Java Object) to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     String attributes,
                                     Vector value) {
        // Element i goes to column x + i of row y. An empty Vector writes nothing. Every element
        // takes the Object overload.
        for (int i = 0; i < value.size(); i++) {
            copyCell(table, x + i, y, attributes, value.elementAt(i));
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting    
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The double[] with the values to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     String attributes,
                                     double[] value) {
        for (int i = 0; i < value.length; i++) {
            // The values fill row y from column x to x + length - 1. For example, 3 values from x
            // = 2 fill columns 2, 3 and 4.
            copyCell(table, x + i, y, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The double[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     String attributes,
                                     double[] value,
                                     NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // Each value is formatted by nf, and every cell gets the same attributes.
            copyCell(table, x + i, y, attributes, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The int[] with the values to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     String attributes,
                                     int[] value) {
        for (int i = 0; i < value.length; i++) {
            // The int overload is chosen, so each value is written as plain decimal text.
            copyCell(table, x + i, y, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The int[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     String attributes,
                                     int[] value,
                                     NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // value[i] is widened to double to reach the NumberFormat overload.
            copyCell(table, x + i, y, attributes, value[i], nf);
        }
    }

    /**
     * Copies the elements of a Object[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cell.
     * @param value The Object[] with the objects (Java Object) to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     String attributes,
                                     Object[] value) {
        for (int i = 0; i < value.length; i++) {
            // A null element throws, and the cells to its left stay written.
            copyCell(table, x + i, y, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a Vector container to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param value The Vector with the objects (Java Object) to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     Vector value) {
        for (int i = 0; i < value.size(); i++) {
            // Same placement as the Vector overload with attributes, but without attributes.
            copyCell(table, x + i, y, value.elementAt(i));
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param value The double[] with the values to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     double[] value) {
        for (int i = 0; i < value.length; i++) {
            // String.valueOf text is used, so large or small values appear in exponent form.
            copyCell(table, x + i, y, value[i]);
        }
    }

    /**
     * Copies the elements of a double[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param value The double[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     double[] value,
                                     NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // Each value is formatted by nf, and the cells are written without attributes.
            copyCell(table, x + i, y, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param value The int[] with the values to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     int[] value) {
        for (int i = 0; i < value.length; i++) {
            // An empty array writes nothing.
            copyCell(table, x + i, y, value[i]);
        }
    }

    /**
     * Copies the elements of a int[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param value The int[] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     int[] value,
                                     NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // value[i] is widened to double before nf formats it.
            copyCell(table, x + i, y, value[i], nf);
        }
    }

    /**
     * Copies the elements of a Object[] to a range of cells in a table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param value The Object[] with the objects (Java Object) to be copied.
     */
    public static final void copyRow(Table table,
                                     int x,
                                     int y,
                                     Object[] value) {
        for (int i = 0; i < value.length; i++) {
            // A null element stops the copy with a NullPointerException.
            copyCell(table, x + i, y, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of row cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting  
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The double[][] with the values to be copied.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      double[][] value) {
        for (int i = 0; i < value.length; i++) {
            // value[i] is row y + i, so value[i][j] lands at (x + j, y + i). This is the transpose
            // of copyColumns for the same array. Inner arrays may differ in length, and a null
            // inner array throws.
            copyRow(table, x, y + i, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of row cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The double[][] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      double[][] value,
                                      NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // Same layout as above, with every value formatted by nf.
            copyRow(table, x, y + i, attributes, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[][] to a range of row cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The int[][] with the values to be copied.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      int[][] value) {
        for (int i = 0; i < value.length; i++) {
            // Each inner int[] fills one row from column x rightward, written as plain decimal
            // text.
            copyRow(table, x, y + i, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a Object[][] to a range of row cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param attributes The attributes for the modified Cells.
     * @param value The Object[][] with the values to be copied.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      String attributes,
                                      Object[][] value) {
        for (int i = 0; i < value.length; i++) {
            // value[i][j] lands at (x + j, y + i). A null element or a null inner array throws.
            copyRow(table, x, y + i, attributes, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of row cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param value The double[][] with the values to be copied.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      double[][] value) {
        for (int i = 0; i < value.length; i++) {
            // Outer index is the row and inner index the column, with no attributes passed.
            copyRow(table, x, y + i, value[i]);
        }
    }

    /**
     * Copies the elements of a double[][] to a range of row cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param value The double[][] with the values to be copied.
     * @param nf The NumberFormat object to use for the conversion of each 
     * value to a String.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      double[][] value,
                                      NumberFormat nf) {
        for (int i = 0; i < value.length; i++) {
            // Each row is formatted by the same nf.
            copyRow(table, x, y + i, value[i], nf);
        }
    }

    /**
     * Copies the elements of a int[][] to a range of row cells in a
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param value The int[][] with the values to be copied.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      int[][] value) {
        for (int i = 0; i < value.length; i++) {
            // Inner arrays may differ in length, so the rows may end at different columns.
            copyRow(table, x, y + i, value[i]);
        }
    }

    /**
     * Copies the elements of a Object[][] to a range of row cells in a 
     * Table.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the first cell to be modified. Counting 
     * starts at 1.
     * @param y The y coordinate of the first row to be modified. Counting 
     * starts at 1.
     * @param value The Object[][] with the values to be copied.
     */
    public static final void copyRows(Table table,
                                      int x,
                                      int y,
                                      Object[][] value) {
        for (int i = 0; i < value.length; i++) {
            // value[i][j] lands at (x + j, y + i), written with toString.
            copyRow(table, x, y + i, value[i]);
        }
    }

    /**
     * Inserts a new Column to the right of the column specified by x.
     *
     * @param table The Table object to be modified.
     * @param x The x coordinate of the Column. Inserting starts at 1.
     */
    public static final void insertColumnAfter(Table table,
                                               int x) {
        table.insertColumnAfter(x);
    }

    /**
     * Inserts a new Row behind the row specified by y.
     *
     * @param table The Table object to be modified.
     * @param y The y coordinate of the Row. Inserting starts at 1.
     */
    public static final void insertRowAfter(Table table,
                                                int y) {
        table.insertRowAfter(y);
    }

    /**
     * Merges the Subtables of a Column (vertically) to create a larger Table
     * with copies of the current Subtables.
     *
     * @param table The Table whose Column holds the Subtables; it is left as it is.
     * @param x The x coordinate of the Column. Counting starts at 1.
     * @param y The y coordinate of the Row. Counting starts at 1.
     * @return The merged Table.
     */
    public static final Table mergeSubtablesAlongColumn(Table table,
                                          int x,
                                          int y) {
        // The subtable at (x, y) is the pattern. Its width and height fix the size of every block
        // in the result. Cells above row y in column x are treated as headers, not as subtables.
        Table subtable = (Table)(table.getCell(x, y).getContents());
        // Only this first subtable's size is used for the whole merge, for the result size, the
        // spans and the block offsets alike.
        int subWidth = subtable.getWidth();
        int subHeight = subtable.getHeight();
        int tableWidth = table.getWidth();
        int tableHeight = table.getHeight();
        // Column x widens into subWidth columns, and each row from y down grows into subHeight
        // rows. Rows above y keep one row each. For a 4 by 5 table with x = 2, y = 3 and a 3 by 2
        // subtable, the width is 4 + 3 - 1 = 6 and the height is (5 - 3 + 1) * 2 + (3 - 1) = 8.
        // When y is 1 the height is tableHeight * subHeight.
        Table result = new Table(tableWidth + subWidth - 1, 
                                 (tableHeight-y+1)*subHeight+(y-1));
        //copy start of table
        for (int i = 1; i < x; i++) {
            // The block left of column x and above row y needs no shift, so cell (i, j) maps to
            // (i, j).
            for (int j = 1; j < y; j++)
                copyCell(result, i, j, table, i, j);
        }
        // Left of column x, from row y down, row j lands on the first row of its block at y + (j -
        // y) * subHeight. With y = 3 and subHeight 2, rows 3, 4 and 5 go to 3, 5 and 7. The
        // remaining subHeight - 1 rows of each block are not written by this loop.
        for (int i = 1; i < x; i++) {
            // Rows run to tableHeight inclusive because the coordinates are 1-based.
            for (int j = y; j <= tableHeight; j++)
                copyCell(result, i, y + (j-y)*subHeight, table, i, j);
        }
        //copy horizontal spans
        for (int i = 1; i < y; i++) {
            // Header cells above row y in column x are kept at the same place.
            copyCell(result, x, i, table, x, i);            
            // The header is stretched over all subWidth columns the subtables now take. With
            // subWidth 3, the cell at (x, i) covers x to x + 2. Cells x + 1 to x + subWidth - 1 in
            // these rows are not written.
            result.setCellColspan(x, i, subWidth);
        }
        //copy end of table
        for (int i = x + 1; i <= tableWidth; i++) {
            // Columns right of x move right by subWidth - 1 to make room for the widened column.
            // With x = 2 and subWidth 3, column 3 moves to 5 and column 4 to 6, which is the last
            // column of the 6-wide result.
            for (int j = 1; j < y; j++)
                copyCell(result, i + subWidth-1, j, table, i, j);
        }
        // Right of column x and from row y down, both shifts apply: the column moves by subWidth -
        // 1 and the row maps to the start of its block.
        for (int i = x + 1; i <= tableWidth; i++) {
            for (int j = y; j <= tableHeight; j++) {
                // The target row uses the same y + (j - y) * subHeight mapping as the left side,
                // so cells on both sides of the subtables line up.
                copyCell(result, i + subWidth-1, y + (j-y)*subHeight, 
                         table, i, j);
                // Each of these cells spans the subHeight rows of its block, so it stays level
                // with the subtable block beside it.
                result.setCellRowspan(i + subWidth-1, y + (j-y)*subHeight,
                                      subHeight);
            }
        }
        //copy Subtable
        for (int i = y; i <= tableHeight; i++) {
            // lx and ly are the top-left corner in result of the block for row i. ly uses the same
            // row mapping as the other columns, so the blocks meet the shifted cells.
            int lx = x, ly = y + (i-y)*subHeight;
            // Every cell in column x from row y down must hold a Table, or the cast throws
            // ClassCastException. Each one is read only over the size of the subtable at (x, y),
            // so a larger subtable is cut to that size.
            Table currentSubtable = (Table)(table.getCell(x, i).getContents());
            // j walks the columns and k the rows of the subtable. j - 1 and k - 1 turn the 1-based
            // subtable coordinates into offsets from (lx, ly).
            for (int j = 1; j <= subWidth; j++) {
                for (int k = 1; k <= subHeight; k++) {
                    // Cells are written one by one from the subtable, so the result holds its cell
                    // values, not the subtable object itself.
                    copyCell(result, lx + j-1, ly + k-1, 
                             currentSubtable, j, k);
                }
            }
        }
        // The input table and its subtables are only read here; every write goes to result.
        return result;
    }
}
