/*
 * Two fixed integer starting values kept as public constants.
 */
package com.tordeto.common;

public class MyR {
    public static final  int viewStartId = 1051;
    public static final int dotStartId = 1000;
}
