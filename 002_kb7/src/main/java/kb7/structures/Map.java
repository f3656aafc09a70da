/*
 * Key-to-value map built on a single Hashtable, with helpers for int keys, Pair input, merging,
 * inversion and display. Most methods pass straight through to the table; clone and inverse build
 * new Maps, and unite copies another map's entries into this one. Because Hashtable refuses null
 * keys and values, a null result from get means the key is absent, which contains relies on.
 */
package kb7.structures;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// A Map maps keys to values.
public class Map extends Function implements Serializable {
  //---------------------------------------------------------- Constants
  private static final long serialVersionUID = 1000L;
  // ---------------------------------------------------------- Variables
  private Hashtable table = new Hashtable();

  // ---------------------------------------------------------- Constructors
  public Map() {
  }
  
  /**
   * Uses t itself, so later changes made through either the Map or t are seen by both.
   */
  public Map(Hashtable t) {
    table = t;
  }
  
  public Map(Vector v) {
    // Each element must be a Pair; a later pair whose first element is equal replaces the earlier
    // one.
    for (int i=0; i<v.size(); i++) addElement((Pair) v.elementAt(i));
  }
  
  // ---------------------------------------------------------- Methods
  // ---------------------------------------------------------- Basics
  public synchronized void addElement(Pair p) {
    put(p.getFirst(),p.getSecond());
  }

  public Object clone() {
    Map m = new Map();
    // Entries are copied, but the keys and values are shared with this map, not cloned.
    m.unite(this);
    return m;
  }

  public boolean codomainContains(Object codomainElement) {
    for (Enumeration e = table.elements(); e.hasMoreElements();) {
      if (e.nextElement().equals(codomainElement)) return true;
    }
    
    return false;
  }

  public Enumeration codomainElements() {
    return table.elements();
  }

  public boolean contains(Object domainElement) {
    return get(domainElement)!=null;
  }
  
  public Enumeration domainElements() {
    return table.keys();
  }
  
  public Vector domainElementsAsVector() {
    Vector v=new Vector();
    Enumeration e=table.keys();
    while (e.hasMoreElements()) v.addElement(e.nextElement());
    return v;
  }
  
  public synchronized Object get(int key) {
    // Boxes the int, so get(3) and get(new Integer(3)) reach the same entry.
    return table.get(new Integer(key));
  }
  
  public synchronized Object get(Object key) {
    return table.get(key);
  }

  public Hashtable getHashtable() {
    return table;
  }

  public synchronized String getString(Object key) {
    return (String) table.get(key);
  }

  public Map inverse() {
    Map m=new Map();
    
    for (Enumeration e=domainElements(); e.hasMoreElements();) {
      Object key=e.nextElement();
      // Values become keys; when two keys share a value only one survives, e.g. {a->1, b->1}
      // inverts to {1->a} or {1->b}, depending on table order.
      m.put(get(key),key);
    }
    
    return m;
  }
  
  public synchronized void put(int key, Object value) {
    table.put(new Integer(key), value);
  }
  
  public synchronized void put(Object key, Object value) {
    table.put(key, value);
  }

  public synchronized void remove(Object key) {
    table.remove(key);
  }

  public synchronized void removeAll() {
    // Replaces the table instead of clearing it, so a Hashtable taken earlier from getHashtable or
    // the constructor keeps its entries.
    table=new Hashtable();
  }
  
  public int size() {
    return table.size();
  }

  public String toDisplay() {
    StringBuffer sb = new StringBuffer();
    Object key;
    sb.append("{");
    
    for (Enumeration e = table.keys(); e.hasMoreElements();) {
      key = e.nextElement();
      sb.append(" ");
      sb.append(key.toString());
      sb.append("->");
      sb.append(table.get(key).toString());
      if (e.hasMoreElements()) {
        sb.append(",");
      }

      // Two entries print like "{ a->1,  b->2 }", and an empty map prints as "{}".
      if(table.size() > 0){
        sb.append(" ");
      }
    }

    sb.append("}");
    return sb.toString();
  }

  public String toString(){
    return "[Map "+toDisplay()+"]";
  }

  public void unite(Map m) {
    for (Enumeration e=m.domainElements(); e.hasMoreElements();) {
      Object key=e.nextElement();
      // Entries of m overwrite existing entries with equal keys.
      put(key,m.get(key));
    }
  }
}
