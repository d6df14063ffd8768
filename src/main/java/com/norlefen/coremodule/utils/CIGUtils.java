/*
 * Turns an integer version code into dotted form with one digit per part: 45 gives 4.5 and 1203
 * gives 1.2.0.3.
 */
package com.norlefen.coremodule.utils;

/**
 * App version helpers.
 */
public class CIGUtils {
    /** The version code with its digits split by dots: 123 gives "1.2.3". */
    public static String getSplitVersionCode(int versionCode) {
        StringBuilder split = new StringBuilder();
        // A negative code keeps its minus sign as the first part, so -12 gives -.1.2.
        for (char digit : String.valueOf(versionCode).toCharArray()) {
            if (split.length() > 0) split.append('.');
            split.append(digit);
        }
        return split.toString();
    }
}
