package kb7.wsm;

/*
 * Preprocess the page file into a Scheme-executable string.
 *
 * Sample invocation:
 * 
 *     import kb7.wsm.PreProcessPageFile;
 *
 *     pageString = PreProcessPageFile.preProcessPageFile(pageString);
 */

public class PreProcessPageFile {

    /**
     * Prints sample conversions. The last input leaves a text section open to the end.
     */
    public static void main(String [] arg) {
        System.out.println(preProcessPageFile(""));
        System.out.println(preProcessPageFile("(output x) ]<html>[ status ]</html>["));
        System.out.println(preProcessPageFile("(output x) ]<html>[ status ]</html>"));
    }

    /**
     * Preprocess the string, replacing ]...[ with one big text string 
     */
    public final static String preProcessPageFile(String str) {
        // Text between "]" and the next "[" becomes one Scheme string literal, and everything else
        // stays code. Example: "(output x) ]<html>[ status" gives "(output x) \"<html>\" status".
        // Backslashes are doubled before quotes are escaped, so the backslash added before each
        // quote stays single.
        StringBuffer sb = new StringBuffer();
        int leftIndex = -1;
        int rightIndex = -1;

        while (true) {
            // Every "]" opens text, including one inside a Scheme string in the code part.
            leftIndex = str.indexOf("]");
            if (leftIndex == -1) {
                sb.append(str);
                break;
            }
            sb.append(str.substring(0, leftIndex));
            rightIndex = str.indexOf("[", leftIndex);
            String tempString;

            // Without a closing "[" the text section runs to the end of the input.
            if (rightIndex == -1) {
                tempString = str.substring(leftIndex + 1);
            }
            else {
                tempString = str.substring(leftIndex + 1, rightIndex);
            }

            // Escape any backslashes and double quotes in the string
            tempString = replaceQuotes(tempString.replace("\\", "\\\\"));

            // Append the delimited string, enclosing it in quotes 
            sb.append("\"" + tempString + "\"");

            if (rightIndex == -1) {
                break;
            } else {
                str = str.substring(rightIndex + 1);
            }
        }
        
        return sb.toString();
    }

    /**
     * Replace all " with \"
     */
    public final static String replaceQuotes(String str) {
        // Example: a"b becomes a\"b.
        StringBuffer sb = new StringBuffer();
        int index = -1;

        while (true) {
            index = str.indexOf("\"");
            if (index == -1) {
                sb.append(str);
                break;
            }
            sb.append(str.substring(0, index));
            sb.append("\\");
            sb.append("\"");
            str = str.substring(index + 1);
        }

        return sb.toString();
    }
}
