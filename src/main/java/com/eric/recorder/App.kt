package com.eric.recorder

import android.app.Application

/**
 * Process-wide Application; onCreate adds nothing beyond the base setup.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
