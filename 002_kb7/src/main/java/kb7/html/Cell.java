/*
 * HTML table cell rendered as a TD or TH element or as a CSV field; its parts are combined only
 * when toString or toCSV runs.
 */
package kb7.html;

import java.io.Serializable;

public final class Cell implements Serializable,Cloneable {

  protected String attributes = "";
  /**
   * The non-breaking space default keeps an empty cell visible in HTML, and toCSV turns it back
   * into an empty field.
   */
  protected Object contents   = "&nbsp;";
  protected String type       = "TD";

  public Cell() {};
  public Cell(Object object) {contents = object;};
  public Cell(String string,Object object) {contents = object;attributes = string;};

  /**
   * The copy shares the same contents object with the original.
   */
  public final Object clone() {Cell clone=new Cell(attributes,contents);clone.type = type;return clone;}
  protected final String getAttributes() {return attributes;}
  protected final Object getContents() {return contents;};

  public final void setAttributes(String attributes) {
    this.attributes = attributes;
    }

  public final void setContents(Object contents) {
    this.contents = contents;
    }

  public final void setTypeTd() {
    this.type = "TD";
    }

  public final void setTypeTh() {
    this.type = "TH";
    }

  // This returns the Cell value suitable for putting into a comma-separated-value output file.

  public final String toCSV() {
    return (new String(contents.equals("&nbsp;") ? "" : contents.toString()));
    }

  // This returns the Cell value suitable for displaying on an HTML page.

  public final String toString() {
    // Example: type TD, attributes align=right and contents 5 give <TD align=right >5</TD>, while
    // null contents render as null.
    return (new String("<".concat(this.type).concat(" ".concat(this.attributes.toString()).concat(" >").concat(String.valueOf(this.contents)).concat("</").concat(this.type).concat(">" ))));
    }

  }
