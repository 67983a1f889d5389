/*
 * Stand-in for the commercial PDF renderer's global set-up, which can't be had here: the stand-in
 * renderer needs no set-up and keeps no temporary files.
 */
package com.radaee.pdf;

import android.content.Context;

public class Global {
    public static void Init(Context context) {
    }

    public static void RemoveTmp() {
    }
}
