/*
 * Extensions that show a toast from any Context, which may be null.
 */
package com.eric.recorder.util

import android.content.Context
import android.widget.Toast

fun Context?.shortToast(msg: Any?) {
    // A null msg shows the text "null", since Kotlin's toString on null returns it.
    Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show()
}

fun Context?.longToast(msg: Any?) {
    Toast.makeText(this, msg.toString(), Toast.LENGTH_LONG).show()
}
