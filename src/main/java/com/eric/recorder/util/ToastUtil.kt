package com.eric.recorder.util

import android.content.Context
import android.widget.Toast

fun shortToast(context: Context?, msg: Any?) {
    // A null msg is shown as the text "null".
    Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show()
}

fun longToast(context: Context?, msg: Any?) {
    Toast.makeText(context, msg.toString(), Toast.LENGTH_LONG).show()
}
