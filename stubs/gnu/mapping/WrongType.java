// Stand-in for Kawa's gnu.mapping.WrongType: an argument of the wrong type.
package gnu.mapping;

public class WrongType extends RuntimeException {
  private WrongType(String message, Throwable cause) {
    super(message, cause);
  }

  public static WrongType make(ClassCastException e, String procedure, int argument) {
    return new WrongType("argument " + (argument + 1) + " to " + procedure + " has the wrong type", e);
  }
}
