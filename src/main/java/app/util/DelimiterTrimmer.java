/*
 * Removes delimiters repeatedly from both ends of a string until neither end starts or ends with
 * one; each pass drops exactly one character from the front.
 */
package app.util;

public class DelimiterTrimmer {
    public static String trimDelimiter(String input, String Delimiter) {
        boolean isFrontDelimiter = false;
        boolean isBackDelimiter = false;
        String output = input;
        do {
            isFrontDelimiter = (output.indexOf(Delimiter) == 0);
            isBackDelimiter = (output.length() > 0 && output.lastIndexOf(Delimiter) + 1 == output.length());
            // With ",,a,b," and ",", the first pass gives ",a,b" and the second gives "a,b". A
            // lone "," becomes "", and a null input throws NullPointerException.
            output = output.substring(isFrontDelimiter ? 1 : 0, Math.max(isFrontDelimiter ? 1 : 0, isBackDelimiter ? output.lastIndexOf(Delimiter) : output.length()));
            isFrontDelimiter = (output.indexOf(Delimiter) == 0);
            isBackDelimiter = (output.length() > 0 && output.lastIndexOf(Delimiter) + 1 == output.length());
        }while(isFrontDelimiter || isBackDelimiter);
        return output;
    }
}
