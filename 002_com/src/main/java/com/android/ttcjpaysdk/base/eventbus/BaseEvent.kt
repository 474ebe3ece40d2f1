package com.android.ttcjpaysdk.base.eventbus

/**
 * The base type of the events EventManager delivers to its observers.
 */
open class BaseEvent
