/*
 * A broadcast channel that replays its last value, with every method guarded by the object's lock.
 * Each subscription is an unlimited buffered channel, so send never suspends. Subscriptions that
 * their reader has closed are dropped on the next send.
 */
package com.renvolia.framework.feed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Sends each value to every open subscription; a subscription opened late first gets the last value
 * sent, and once the channel is closed, its subscriptions end after what they hold.
 */
class FeedChannel<E> {
    private val subscriptions = ArrayList<Channel<E>>()
    private var last: E? = null
    private var hasLast = false
    private var closed = false

    @Synchronized
    fun openSubscription(): ReceiveChannel<E> {
        val subscription = Channel<E>(Channel.UNLIMITED)
        @Suppress("UNCHECKED_CAST")
        if (hasLast) subscription.trySend(last as E)
        if (closed) subscription.close() else subscriptions.add(subscription)
        return subscription
    }

    @Synchronized
    fun send(value: E) {
        if (closed) return
        last = value
        hasLast = true
        subscriptions.removeAll { it.trySend(value).isClosed }
    }

    @Synchronized
    fun close() {
        closed = true
        subscriptions.forEach { it.close() }
        subscriptions.clear()
    }
}
