/*
 * Converts Serializable objects to and from Java serialized form: byte arrays, files, and a hex
 * text encoding. tobyteArray and frombyteArray do the in-memory conversion, and copy chains them
 * to make a deep copy. toString and fromString wrap those bytes as two hex digits each. read and
 * write serialize straight to a named file, and ensureExists prepares a path by unifying
 * separators and creating missing parent directories.
 */
package kb7.persistence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import kb7.general.Bug;

public class Persistence {
  /**
   * The byte round trip yields a separate object graph; any failure, such as a field that cannot
   * be serialized, is rethrown as a Bug.
   */
  public static final Serializable copy(Serializable s) {
    try {
      return frombyteArray(tobyteArray(s));
    } catch (Throwable e) {
      throw new Bug("Error copying object: " + e);
    }
  }

  public static String ensureExists(String filename) {
    // Both slash styles are mapped to the platform separator, e.g. "logs/x\\y.dat" becomes
    // "logs/x/y.dat" where the separator is '/'; only directories are created, never the file
    // itself.
    filename = filename.replace('/', File.separatorChar);
    filename = filename.replace('\\', File.separatorChar);
    File file = new File(filename);
    String parentName = file.getParent();

    // A bare file name has no parent directory to create.
    if (parentName != null) {
      File parent = new File(parentName);

      if (!parent.exists()) {
        parent.mkdirs();
      }
    }

    return filename;
  }

  public static final Serializable fromString(String s) throws IOException, ClassNotFoundException {
    // Each byte is encoded as 2 hex digits, offset by 128.
    byte[] bytes = new byte[s.length() / 2];

    for (int i = 0; i < bytes.length; i++) {
      // Reads two characters per byte; an odd trailing character is dropped because the array
      // length is halved.
      String strByte = s.substring(2 * i, 2 * i + 2);
      System.out.println(strByte);
      // Reverses the +128 shift in toString: "00" gives -128 and "ff" gives 127.
      bytes[i] = (byte) (Integer.parseInt(strByte, 16) - 128);
    }

    return frombyteArray(bytes);
  }

  public static final Serializable frombyteArray(byte[] barray) throws IOException,
    ClassNotFoundException {
    ByteArrayInputStream instream = new ByteArrayInputStream(barray);
    ObjectInputStream p = new ObjectInputStream(instream);
    Serializable s = (Serializable) p.readObject();
    p.close();
    return s;
  }

  /**
   * Demonstrates a serialization round trip, printing the original and the copy so their fields
   * can be compared.
   */
  public static void main(String[] args) {
    TestObject to = new TestObject();
    to.i = 123;
    to.f = new Float(4.56);
    to.v.addElement(new Integer(7));
    to.v.addElement("8");
    to.h.put("9", "10");

    try {
      TestObject to2 = (TestObject) frombyteArray(tobyteArray(to));
      System.out.println(to);
      System.out.println(to2);
    } catch (Throwable e) {
      System.out.println(e);
    }
  }

  public static final Serializable read(String name) throws IOException, ClassNotFoundException {
    // The try closes the file stream even if readObject throws; on the normal path, closing the
    // object stream also closes it.
    try (FileInputStream instream = new FileInputStream(name)) {
      ObjectInputStream p = new ObjectInputStream(instream);
      Serializable s = (Serializable) p.readObject();
      p.close();
      return s;
    }
  }

  public static final String toString(Serializable s) throws IOException {
    byte[] bt = tobyteArray(s);
    String ret = "";
    // Convert each byte into 2 hex digits.
    for (int i = 0; i < bt.length; i++) {
      // Shifts the signed byte into 0..255 so toHexString never sees a negative value: -128
      // becomes "0", padded to "00", and 127 becomes "ff".
      String num = Integer.toHexString(bt[i] + 128);

      if (num.length() == 1) {
        num = "0" + num;
      }

      ret = ret + num;
    }
    return ret;
  }

  public static final byte[] tobyteArray(Serializable s) throws IOException {
    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
    ObjectOutputStream p = new ObjectOutputStream(outstream);
    p.writeObject(s);
    p.flush();
    // Flush and close push all buffered block data into outstream before its bytes are taken.
    p.close();
    return outstream.toByteArray();
  }

  public static final void write(Serializable s, String name) throws IOException {
    try (FileOutputStream outstream = new FileOutputStream(name)) {
      ObjectOutputStream p = new ObjectOutputStream(outstream);
      p.writeObject(s);
      p.flush();
      p.close();
    }
  }

  private static class TestObject implements Serializable {
    public String toString() {
      return "[TestObject " + i + " " + f + " " + v + " " + h + "]";
    }

    // Fields
    TestObject() {
    }

    int i;
    Float f;
    Vector v = new Vector();
    Hashtable h = new Hashtable();
  }
}
