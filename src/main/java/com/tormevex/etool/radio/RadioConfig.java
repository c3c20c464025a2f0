/*
 * Static switch; RadioFragment hides its title bar when it is false.
 */
package com.tormevex.etool.radio;

public class RadioConfig {
    public static boolean radioHeadExist = true;
}
