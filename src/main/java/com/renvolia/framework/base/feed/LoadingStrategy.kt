/*
 * Declares the two strategies as bare constants; no behaviour is attached to them here.
 */
package com.renvolia.framework.base.feed

/**
 * How a feed loads: DISK_THEN_NETWORK delivers the copy on disk (cache, else bundled) before the first
 * network result, and falls back to it when the network fails; NETWORK_ONLY delivers the network alone.
 */
enum class LoadingStrategy {
    DISK_THEN_NETWORK, NETWORK_ONLY
}
