// Stand-in for Kawa's kawa.lib.ports: string input and newline.
package kawa.lib;

import gnu.lists.FString;
import gnu.mapping.InPort;
import gnu.mapping.OutPort;
import gnu.mapping.Procedure;

import java.io.StringReader;

public class ports {
  public static Object callWithInputString(FString string, Procedure proc) {
    return proc.apply1(new InPort(new StringReader(string.toString())));
  }

  public static void newline() {
    OutPort.outDefault().println();
  }
}
