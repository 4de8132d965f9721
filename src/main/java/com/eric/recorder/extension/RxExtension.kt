/*
 * Each extension moves the upstream subscription onto an RxJava scheduler and delivers items on
 * the Android main thread, so subscribers may update views.
 */
package com.eric.recorder.extension

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on a background scheduler and observes on the main thread
 */

fun <T> Observable<T>.ioThread(): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
fun <T> Observable<T>.newThread(): Observable<T> {
    // Schedulers.newThread starts a fresh thread for each subscription instead of reusing a pool.
    return subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
}
fun <T> Observable<T>.computationThread(): Observable<T> {
    return subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
}
