/*
 * Checks the util package's top-level log helpers against what Robolectric's ShadowLog captured:
 * each writes at its own priority, and empty or null warnings and errors are dropped.
 */
package com.eric.recorder.util

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LogUtilTest {

    /** Messages that reached logcat under the tag, with the priority each had. */
    private fun logged(tag: String) = ShadowLog.getLogs().filter { it.tag.endsWith(tag) && it.msg.contains("message of $tag") }
        .map { it.type }.distinct()

    @Test
    fun helpersWriteThroughLoggerAndDropEmptyWarningsAndErrors() {
        logDebug("debugTag", "message of debugTag")
        logWarning("warningTag", "message of warningTag")
        logError("errorTag", "message of errorTag")
        logWarning("emptyTag", "")
        logError("emptyTag", null)

        // Tags match by suffix and priorities are deduplicated, so a message logged under a
        // prefixed tag or more than once still gives one entry.
        assertEquals(listOf(Log.DEBUG), logged("debugTag"))
        assertEquals(listOf(Log.WARN), logged("warningTag"))
        assertEquals(listOf(Log.ERROR), logged("errorTag"))
        assertEquals(0, ShadowLog.getLogs().count { it.tag.endsWith("emptyTag") })
    }
}
