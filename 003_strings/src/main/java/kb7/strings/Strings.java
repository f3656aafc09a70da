/*
 * Static string helpers: cutting text around a token (count, take, drop, splitAt), rewriting text
 * (replace, replaceInTemplate, multiply), whitespace handling, word wrapping by width, and an
 * escape/unescape pair for special characters. take and drop work as a pair: take returns the text
 * before the first occurrence of a token and drop returns the text after it. replaceInTemplate
 * alternates them to walk a line piece by piece. Both throw Bug when the token is absent, so
 * callers must know it occurs. main runs each test routine in turn and prints the results instead
 * of checking them.
 */
package kb7.strings;

import java.util.Vector;

import kb7.general.Bug;
import kb7.structures.Map;

/**
 * Methods quelles auraient peut-être dues être déclarées dans String
 */
public final class Strings
{
/** Met en majuscule la première lettre de la chaine */
public final static String capitaliseFirst ( String s )
    {
      // An empty string is returned as is because substring(0,1) would throw on it.
      if (s.length() == 0) return s;
      return s.substring(0,1).toUpperCase() + s.substring(1);
    }

 /**
  * Counts occurrences that do not overlap by finding the first one and then cutting the string
  * just past it, so "aaaa" with token "aa" gives 2, not 3.
  */
 public final static int count ( String st, String token )
  {
    int i = 0;
    int j;
    while ( (j = st.indexOf(token)) != -1 )
       {
         i++;
         st = st.substring(j+token.length());
       }
     return i;
  }


 public final static String drop ( String st, String token )
   {
     // Returns the text after the first occurrence only, so drop("a=b=c", "=") gives "b=c".
     int i = st.indexOf(token);
     if (i == -1) throw new Bug("" + st);
     return st.substring(i + token.length());
   }


/** Remplace les caractères spéciaux par leurs séquences d'échappement */
public final static String escape ( String in )
    {	StringBuffer out   =  new StringBuffer();
        // car keeps the current character for the range test in the default branch.
        char   car;
        // Each character is replaced by its sequence, dropped (the '\0' case appends nothing) or
        // copied. In the default branch, characters below space or above tilde are written with
        // their code in base 8, so code 127 yields the digits 177.
        for (int idx=0; idx<in.length(); ++idx)
          { switch(in.charAt(idx))
                   { case '\"':out.append(""); break;
                     case '\'':out.append(""); break;
                     case '\\':out.append(""); break;
                     case '\f':out.append("");  break;
                     case '\n':out.append("");  break;
                     case '\0':break;
                     case '\b':out.append("");  break;
                     case '\r':out.append("");  break;
                     case '\t':out.append("");  break;
                     case ' ' :out.append("");    break;
                     default:  if ((car=in.charAt(idx))<' '||car>'~')
                                  { String octal = Integer.toString(car,8);
                                    out.append(""+octal);
                                  }
                               else out.append(car);
                   }
          }
      return out.toString();
    }

 /**
  * Only ASCII letters count, so an accented letter returns false, unlike Character.isLetter.
  */
 public final static boolean isLetter ( char c )
  { return (c >= 'a' && c <= 'z' ) || (c >= 'A' && c <= 'Z');}

 /**
  * The separator goes only between elements, so nothing trails the last one and an empty vector
  * gives "". Every element is cast to String, so any other element type throws ClassCastException.
  */
 public final static String join ( Vector v, String join )
  { String result = "";
    int i;
    for (i=0; i < v.size(); i++)
      { result += (String) v.elementAt(i);
        if (i < v.size()-1) result += join;
      }
    return result;
  }

 /**
  * An exception in one routine, such as Bug from take or drop, stops every routine after it.
  */
 public static void main ( String args[] )
     {
       testCapitaliseFirst();
       testSplit();
       testSplitAt();
       testTrimTrailing();
       testRemoveWhitespace();
       testMatchesPrefix();
       testReplace();
       testTakeDrop();
       testMultiply();
       testEscape();
       testUnescape();
       testReplaceInTemplate();
     }

private static void testCapitaliseFirst()
  { String[] strings = {"", "abcde", ""};
    for (int i=0; i < strings.length; i++)
       System.out.println(capitaliseFirst(strings[i]));
    System.out.println(capitaliseFirst(""));
  }

private static void testSplit()
     { String[] strings = {""};
       // Each string is wrapped at several widths so the printout shows how the break points move.
       int[] lengths = {11, 10,9,6};
       for (int i=0; i < strings.length; i++)
           for (int j=0; j < lengths.length; j++)
             System.out.println(split(strings[i], lengths[j]));
     }

private static void testSplitAt()
      { String[] strings = {"", "abcd", "", "", ""};
        String[] ds = {"", "", "", "", ""};
        for (int i=0; i < strings.length; i++)
               System.out.println(splitAt(strings[i], ds[i]));
      }

private static void  testTrimTrailing()
  { String[] strings = {"","","   ","",};
    for (int i=0; i < strings.length; i++)
       System.out.println(""+trimTrailing(strings[i])+"");
  }

private static void testRemoveWhitespace()
      { String[] strings = {"", "", "   ", "", ""};
        for (int i=0; i < strings.length; i++)
           System.out.println(""+removeWhitespace(strings[i])+"");
      }

private static void testMatchesPrefix()
      { String[] strings = {"abcd", "abcd", "", "abcd", "abcd", "abcd", "abcd", "abcd"};
        String[] ds = {"abcd", "abce", "abce", "", "", "", "", "abcde*"};
        for (int i=0; i < strings.length; i++)
               System.out.println(matchesPrefix(strings[i], ds[i]));
        System.out.println(matchesPrefix("", ""));
      }

private static void testReplace()
     { String[] strings = {"", "abcd", "abcd"};
       String[] ds = {"", "", ""};
       String[] es = {"", "", ""};
       for (int i=0; i < strings.length; i++)
                System.out.println(replace(strings[i], ds[i], es[i]));
       System.out.println(replace("", "", ""));
       System.out.println(replace("", "", ""));
     }

private static void testTakeDrop()
  {
    String[] strings = {"", ""};
    String[] ds = {"", ""};
    for (int i=0; i < strings.length; i++)
           System.out.println(take( strings[i], ds[i]));
    // All take results print first, then all drop results for the same pairs.
    for (int i=0; i < strings.length; i++)
              System.out.println(drop(strings[i], ds[i]));
   }

private static void testMultiply()
      { String[] strings = {""};
        int[] numbers = {3};
        for (int i=0; i < strings.length; i++)
           for (int j=0; j < numbers.length; j++)
               System.out.println(multiply(strings[i], numbers[j]));
      }

private static void testEscape()
  { String[] strings ={"",
                     "",
                     "",
                      ""};
    for (int i=0; i < strings.length; i++)
       System.out.println(escape(strings[i]));
  }

private static void testUnescape()
   { String[] strings = {"",
                      "",
                      "",
                      "",
                      "",
                      "" ,
                      "",
                      "" ,
                      "",
                      ""};
 for (int i=0; i < strings.length; i++)
    System.out.println(unescape(strings[i]));
   }

private static void testReplaceInTemplate()
  { String[] strings = {
                      "",
                      "",
                      "",
                     };
    // The keys put here are the ones replaceInTemplate looks up while it expands each template
    // line.
    Map m = new Map();
    m.put("","");
    m.put("","");
    m.put("","");
    for (int i=0; i < strings.length; i++)
           {
             System.out.println(replaceInTemplate(strings[i],m));
           }
   }

 /** Retourne null si pas compatible */
public static String matchesPrefix ( String string, String prefix )
    {
           // Without the marker, only an exact match succeeds and gives the empty string. With the
           // marker as the last character, the rest of the prefix must start the string, and the
           // remainder is returned. For a prefix of three characters ending in the marker and the
           // string "abcd", "ab" must lead, and substring(2) gives "cd". A marker anywhere else
           // throws Bug.
           if (prefix.indexOf("")==-1)
             if (prefix.equals(string)) return  "";
                                        else return null;
      else if (prefix.indexOf("") == prefix.length()-1)
             if (string.startsWith(prefix.substring(0,prefix.length()-1)))
                return string.substring(prefix.length()-1,string.length());
             else return null;
      else throw new Bug("" + prefix);
   }


/**
 * Appends s m times, so an m of zero or below gives "".
 */
public final static String multiply ( String s, int m )
     { String out = "";
       for (int i=1; i <= m; i++) out += s;
       return out;
     }


      /** Supprime les espaces blancs d'une chaine */
public final static String removeWhitespace ( String str )
    { String out = "";
      char c;
      for (int i=0; i < str.length(); ++i)
          { if (!Character.isWhitespace(c = str.charAt(i)))
               out += c;
          }
     return out;
    }


/** Remplace une chaîne par une autre */
public static String replace ( String str, String ds, String es )
    {
      StringBuffer out = new StringBuffer();
      int i;
      // Text already replaced is not searched again, because the scan goes on after the match, so
      // replace("abab", "b", "bb") gives "abbabb" and ends.
      while ((i = str.indexOf(ds)) != -1)
        { out.append(str.substring(0,i));
          out.append(es);
         str=str.substring(i + ds.length(),str.length());
        }
     out.append(str);
     return out.toString();
    }

public final static String replaceInTemplate ( String line, Map map )
   { String pref   = "";
     String var    = "" ;
     // Each pass keeps the text before the opening delimiter and reads the variable name up to the
     // closing one. It then appends the map value for the key built from that name. A missing
     // closing delimiter makes drop or take throw Bug, and whatever follows the last variable is
     // added at the end.
     while (line.indexOf("") != -1)
             { pref = pref + Strings.take(line,"");
              line = Strings.drop(line,"");
              var  = Strings.take(line,"");
              line = Strings.drop(line,"");
              // une variable absente de la table est rendue par "null"
              pref = pref + map.get("" + var + "");
            }
     return pref + line;
  }

/**
 * Wraps the trimmed input into lines of at most len characters and breaks at spaces where it can.
 * With "hello world foo" and len 11, index 11 is a space, so n steps back to 10 and "hello world"
 * is cut. The next start skips that one space, which leaves "foo".
 */
public final static Vector split ( String in, int len )
    { Vector out = new Vector();
      String s1;
      int n;
      s1 = in.trim();
      while (s1.length() > len)
          {
            n=len;
            while (n>=0 && s1.charAt(n) != ' ') n--;
            while (n>=0 && s1.charAt(n)==' ') n--;
            if (n<0) n=len-1; // pas d'espace où couper : on coupe le mot
            out.addElement(s1.substring(0,n+1));
            s1=s1.substring(s1.charAt(n+1)==' ' ? n+2 : n+1,s1.length());
          }
       out.addElement(s1);
       return out;
    }

/** Devrait s'appeler splitOn */
 public final static Vector splitAt ( String st, String token )
  { Vector out = new Vector();
    int i;
    while ((i = st.indexOf(token)) != -1)
      { out.addElement(st.substring(0,i));
        st = st.substring(i + token.length());
      }
    out.addElement(st);
    return out;
  }

public final static String take ( String st, String token )
   { int i = st.indexOf(token);
     // Throws Bug rather than returning the whole string, which is the same contract as drop.
     if (i == -1) throw new Bug("" + st);
     return st.substring(0, i);
   }

/** Supprime les espaces en fin de chaine */
public final static String trimTrailing ( String in )
     { if (in.length()==0) return in;
       // Removes one character per call, so the depth of the recursion grows with the length of
       // the trailing whitespace.
       if (Character.isWhitespace(in.charAt(in.length()-1)))
         return trimTrailing(in.substring(0,in.length()-1));
       else return in;
    }



/** Tente de reconstituer la chaine originelle */
public final static String unescape( String in )
    {
      StringBuffer out = new StringBuffer();
      char[] characters= in.toCharArray();
      int    characterCount = 0;
      // une chaine commençant par ` n'est pas interprétée
      boolean escapeMode = (characters.length > 0 && characters[characterCount]=='`');
      int    scan;
      while (characterCount < characters.length)
        {
          // A lone backslash at the very end is copied as is, because a character must follow it
          // to be read as an escape.
          if (characters[characterCount] == '\\' && !escapeMode && characterCount < characters.length-1)
            switch(characters[++characterCount])
                 {  case 'f':  out.append('\f'); break;
                    case 'n':  out.append('\n'); break;
                    case 'r':  out.append('\r'); break;
                    case 't':  out.append('\t'); break;
                    case 'b':  out.append('\b'); break;
                    case '\\': out.append('\\'); break;
                    case '"':  out.append('"');  break;
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                    // Up to three digits are read, and each one multiplies the code so far by 8
                    // before it is added, so "\101" gives 65, the letter A.
                    case '0':       scan = 1;
                                    int code = characters[characterCount] -'0';
                                    while ( scan < 3 && characterCount < characters.length-1
                                            && Character.isDigit(characters[characterCount+1]))
                                     { code = code * 8 + (characters[characterCount+1]-'0');
                                       scan++;
                                       characterCount++;
                                       }
                                    out.append((char) code);
                                    break;
                    }
            else
            out.append(characters[characterCount]);
            // Moves past the last character used, whether that is a copied character, the letter
            // after a backslash or the last digit of a code.
            characterCount++;
        }
        return out.toString();
    }
}
