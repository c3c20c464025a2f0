/*
 * Holds one global, mutable switch for the reader feature, enabled by default.
 */
package com.tormevex.etool.read;

public class ReadConfig {
    public static boolean enabled = true;
}
