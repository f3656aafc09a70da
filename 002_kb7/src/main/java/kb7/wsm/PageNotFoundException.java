/*
 * Error for a page file that cannot be found; it keeps the file name for getFilename and reports a
 * fixed error-type label.
 */
package kb7.wsm;

public
class PageNotFoundException extends WSMException {

    private String filename = null;

    public
    PageNotFoundException(String filename) {
        super("The page file " + filename + " could not be found.");
        this.filename = filename;
    }

    public
    final String
    getErrorType() {
        return "Page file not found";
    }

    public
    final String
    getFilename() {
        return filename;
    }

}
