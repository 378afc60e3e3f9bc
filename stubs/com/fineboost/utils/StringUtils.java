// Stand-in for the fineboost utility library's StringUtils: the one check the project calls.
package com.fineboost.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
