/*
 * Logging helpers built on the Logger library that tag each message; warnings and errors with null
 * or empty text are dropped, but debug messages are not.
 */
package com.eric.recorder.util

import com.orhanobut.logger.Logger

// debug
fun logDebug(tag: String? , msg : String?) {
    Logger.t(tag).d(msg)
}

// warning
fun logWarning(tag: String? , msg : String?) {
    if (null != msg && !msg.isEmpty()) {
        Logger.t(tag).w(msg, null)
    }
}

// error
fun logError(tag: String? , msg : String?) {
    if (null != msg && !msg.isEmpty()) {
        Logger.t(tag).e(msg, null)
    }
}
