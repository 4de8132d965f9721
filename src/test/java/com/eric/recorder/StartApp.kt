/*
 * A smoke test that asserts nothing: it relies on the shared helpers to wipe singletons and launch
 * with permissions answered, then walks the view tree recursively from the decor view and prints
 * to standard output.
 */
package com.eric.recorder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app in its host, Robolectric: MainActivity as the launcher opens it, every permission
 * granted as a user would in the system dialog, then prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        resetSingletons()
        val activity = launchMain()
        println("screen: ${activity.title}")
        printTexts(activity.window.decorView)
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
    }

    private fun printTexts(view: View) {
        // A hidden view prunes its whole subtree, since its children cannot be on screen either.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) {
            // A view without an id is labelled with the plain word text; others use their resource
            // entry name, e.g. main_addr.
            val name = if (view.id == View.NO_ID) "text" else view.resources.getResourceEntryName(view.id)
            println("$name: ${view.text}${if (view.isSelected) " (selected)" else ""}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
