/*
 * onCreate sets the layout from setLayoutRes and then calls initView, so subclasses can reach
 * their views there; subscriptions handed to subscribeEvent are disposed together when the
 * activity is destroyed.
 */
package com.eric.recorder.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Activity 基类
 */
abstract class AbstractActivity : AppCompatActivity() {

    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutRes())
        initView()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    protected fun subscribeEvent(event: Disposable?) {
        // Null is ignored, so callers can pass a possibly absent subscription straight in.
        if (event != null) {
            disposable.add(event)
        }
    }

    abstract fun initView()

    abstract fun setLayoutRes(): Int
}
