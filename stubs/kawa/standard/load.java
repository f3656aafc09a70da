// Stand-in for Kawa's kawa.standard.load: evaluates a source file.
package kawa.standard;

import gnu.lists.FString;
import gnu.lists.Sequence;
import gnu.mapping.Environment;
import gnu.mapping.InPort;

import java.io.FileReader;
import java.io.IOException;

public class load {
  /** Evaluates every form of the file in the environment. */
  public static void loadSource(FString file, Environment env) throws IOException {
    InPort port = new InPort(new FileReader(file.toString()));
    try {
      for (Object form = port.readObject(); form != Sequence.eofValue; form = port.readObject()) {
        Scheme.eval(form, env);
      }
    } finally {
      port.close();
    }
  }
}
