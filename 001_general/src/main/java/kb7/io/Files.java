package kb7.io;

public class Files
{
  //  eol is a convenient abbreviation for <end-of-line>.
  //  It is the string that is used at the end of lines.
  //  It is machine-specific.  I.e., it is because different
  //  machines have different strings:
  //
  //      PC-DOS/MS-DOS/Windows - use "\r\n" as <eol>
  //      Macintosh             - use "\r"   as <eol>
  //      Unix, etc             - use "\n"   as <eol>
  //
  //  ...but it doesn't matter.  We just query the system
  //  for it here, so that the programs don't care which
  //  system they're running on.
  public static String eol = System.getProperty("line.separator", "\n");
  
}
