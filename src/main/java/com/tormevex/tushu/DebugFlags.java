/*
 * Holds a compile-time constant, so code inside if (DEBUG) is dropped by the compiler.
 */
package com.tormevex.tushu;

public final class DebugFlags {
   public static final boolean DEBUG = false;
}
