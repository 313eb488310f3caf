/*
 * skip starts the given Activity class from the supplied Context with a plain explicit Intent.
 */
package com.m192.gamebox.util;

import android.content.Context;
import android.content.Intent;

public class Util {

    public static void skip(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
