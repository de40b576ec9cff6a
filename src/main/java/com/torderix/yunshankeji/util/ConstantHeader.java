/*
 * Declares four public static, non-final int fields holding the values 1 through 4.
 */
package com.torderix.yunshankeji.util;

public class ConstantHeader {
    public static int OTHER_DETAILED_TYPE_1 = 1;
    public static int OTHER_DETAILED_TYPE_2 = 2;
    public static int OTHER_DETAILED_TYPE_3 = 3;
    public static int OTHER_DETAILED_TYPE_4 = 4;

}
