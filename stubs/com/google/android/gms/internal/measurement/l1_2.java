// Stand-in for a string helper of Google's measurement library (not served): it joins three strings.
package com.google.android.gms.internal.measurement;

public final class l1_2 {

    public static String c(String first, String second, String third) {
        return first + second + third;
    }
}
