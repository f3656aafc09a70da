/*
 * Holds an operator and an ordered list of operands, like a node in an expression tree. The
 * operator defaults to "NONE" and the operands start empty. The chained constructors add operands
 * in argument order, so new Term(op, x, y) has x at index 0 and y at index 1.
 */
package kb7.structures;

import java.io.Serializable;
import java.util.Vector;

public class Term implements Serializable {
  //------------------------------------------------------------------ Variables

  protected Object operator = "NONE";
  protected Vector operands = new Vector();

  //------------------------------------------------------------------ Constructors

  public Term() {
  }

  public Term(Object operator) {
    this.operator = operator;
  }

  public Term(Object operator, Object operand0) {
    this(operator);
    addOperand(operand0);
  }

  public Term(Object operator, Object operand0, Object operand1) {
    this(operator, operand0);
    addOperand(operand1);
  }

  public Term(Object operator, Object operand0, Object operand1, Object operand2) {
    this(operator, operand0, operand1);
    addOperand(operand2);
  }

  public Term(Object operator, Object operand0, Object operand1, Object operand2,
      Object operand3) {
    this(operator, operand0, operand1, operand2);
    addOperand(operand3);
  }

  //------------------------------------------------------------------ Methods

  public final void addOperand(Object o) {
    operands.addElement(o);
  }

  public final void addOperands(Vector v) {
    for (int i = 0; i < v.size(); i++) {
      addOperand(v.elementAt(i));
    }
  }

  public final Object getOperand(int i) {
    return operands.elementAt(i);
  }

  public final Vector getOperands() {
    // Returns the live vector, so a caller's changes alter this term until setOperand pads or
    // setOperands replaces it.
    return operands;
  }

  public final Object getOperator() {
    return operator;
  }

  public final void setOperand(int i, Object newValue) {
    // An index past the end fills the gap with "NONE": operands [x] with setOperand(3, y) give [x,
    // NONE, NONE, y]. This path installs a new vector, so one obtained earlier from getOperands
    // stops tracking the term; the in-range path updates in place.
    if (operands.size() < i+1) {
      Vector v = (Vector) operands.clone();

      for (int j = operands.size(); j < i; j++) {
        v.addElement("NONE");
      }

      v.addElement(newValue);
      operands = v;
    } else {
      operands.setElementAt(newValue, i);
    }
  }
  
  public final void setOperands(Vector v) {
    // Stores v itself, so later changes to v show up in this term.
    operands=v;
  }
  
  public final void setOperator(Object newValue) {
    operator = newValue;
  }

  public String toString() {
    return "[Term " + operator + " " + operands + "]";
  }
}
