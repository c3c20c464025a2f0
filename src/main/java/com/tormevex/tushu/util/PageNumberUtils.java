/*
 * Steps a page number held as a string, falling back to 1 when the string does not parse as an
 * int, null included.
 */
package com.tormevex.tushu.util;

public class PageNumberUtils {

    public static int increment(String pageNumberString){
        int pageNumber = 1;
        try{
            pageNumber = Integer.parseInt(pageNumberString);
            pageNumber++;
        }catch(NumberFormatException e){}
        return pageNumber;
    }

    public static int decrement(String pageNumberString){
        int pageNumber = 1;
        try{
            pageNumber = Integer.parseInt(pageNumberString);
            pageNumber--;

            // Undoes the step when it reaches 0 or below, so "1" stays 1 and any value under 1
            // comes back unchanged.
            pageNumber = pageNumber <= 0 ? pageNumber + 1 : pageNumber;
        }catch(NumberFormatException e){}

        return pageNumber;
    }
}
