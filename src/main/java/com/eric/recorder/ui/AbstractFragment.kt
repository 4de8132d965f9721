/*
 * Base for the app's fragments: a subclass names its layout through setContentView, which
 * onCreateView inflates without attaching, and sets up its widgets in initView once the view
 * exists. Subscriptions passed to subscribeEvent are collected in one CompositeDisposable and all
 * cleared in onDestroy.
 */
package com.eric.recorder.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Fragment 基类
 */
abstract class AbstractFragment : Fragment() {

    /**
     * clear, unlike dispose, leaves this container open for later adds.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view exists here, so subclasses can reach it in initView.
        initView()
    }

    override fun onDestroy() {
        // Disposes every event subscription, so bus callbacks stop once the fragment is destroyed.
        disposable.clear()
        super.onDestroy()
    }

    protected fun subscribeEvent(event: Disposable?) {
        // A null subscription is ignored.
        if (event != null) {
            disposable.add(event)
        }
    }

    abstract fun initView()

    abstract fun setContentView(): Int
}
