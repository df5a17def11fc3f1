// Stand-in for a Play services library helper (x40): writes Latin digits as Arabic-Indic ones.
package com.google.android.gms.internal.ads;

public final class x40 {
    public static String a(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            out.append(c >= '0' && c <= '9' ? (char) ('\u0660' + c - '0') : c);
        }
        return out.toString();
    }
}
