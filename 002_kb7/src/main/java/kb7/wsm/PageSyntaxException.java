/*
 * Error for a page file with syntax errors; the message carries the error detail, while
 * getFilename and getErrorType give the file name and a fixed label.
 */
package kb7.wsm;

public
class PageSyntaxException extends WSMException {

    private String filename = null;

    public
    PageSyntaxException(String filename, String exContent) {
        super("The page file " + filename
              + " had syntax errors: " + exContent + ".");
        this.filename = filename;
    }

    public
    final String
    getErrorType() {
        return "Syntax error in page file";
    }

    public
    final String
    getFilename() {
        return filename;
    }

}
