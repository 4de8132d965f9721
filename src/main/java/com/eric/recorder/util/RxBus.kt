package com.eric.recorder.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * RxJava2 + RxBus
 * Kotlin
 */

class RxBus {

    companion object {
        fun getInstance(): RxBus {
            // Double-checked locking; @Volatile makes the unlocked read safe.
            if (_instance == null) {
                synchronized(RxBus::class.java) {
                    if (_instance == null) {
                        _instance = RxBus()
                    }
                }
            }
            return _instance!!
        }

        @Volatile
        private var _instance: RxBus? = null
    }

    /**
     * Serialized so posting from several threads is allowed; subscribers get only events posted
     * after they subscribe.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    /**
     * 发送消息
     *
     * @param event event
     */
    fun post(event: Any) {
        bus.onNext(event)
    }

    /**
     * 接收消息
     *
     * @param event 准备将RxBus#post(Object)方法发送的对象转成Observable的类型
     * @param <T>   想要将RxBus#post(Object)方法发送的对象转成Observable的类型
     * @return 将RxBus#post(Object)方法发送的对象转成Observable
     */
    fun <T> receiveEvent(event: Class<T> ): Observable<T> {
        return bus.ofType(event)
    }

    /**
     * 是否有被订阅
     *
     * @return Is the Observable has any Observers
     */
    fun hasObservers(): Boolean {
        return bus.hasObservers()
    }

    /**
     * Holders of the old bus keep it; getInstance then builds a fresh one.
     */
    fun reset() {
        _instance = null
    }
}
