/*
 * Parses the first four characters of a string as hex digits into one char.
 */
package com.ibm.iodt.sor.query;

public class ParserUtils {
    public static char uCharToChar(String uChar) {
        int num = 0;
        for (int i=0; i<4; i++) {
            int d = Character.digit(uChar.charAt(i), 16);
            if (d == -1)
                throw new NumberFormatException("Invalid UCHAR encounted: " + uChar);
            // For example, "0041" gives 0, 0, 4, then 4*16+1 = 65, which is 'A'.
            num = (num << 4) + d;
        }
        return (char)num;
    }

}
