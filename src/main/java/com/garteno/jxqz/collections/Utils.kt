package com.garteno.jxqz.collections

import kotlin.random.Random

// Returns the elements in random order; the receiver array is rearranged as a side effect
fun <T> Array<T>.randomArr(): Array<Any?> {
    val arr = arrayOfNulls<Any>(size)
    var index = size
    while (index > 0) {
        index--
        val randomIndex = Random.nextInt(index + 1)
        arr[index] = this[randomIndex]
        // Moves the last unpicked element into the taken slot, so slots 0..index stay unpicked.
        this[randomIndex] = this[index]
    }
    return arr
}
