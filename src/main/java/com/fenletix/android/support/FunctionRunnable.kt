/*
 * Wraps a Kotlin lambda as a Runnable that invokes it on run().
 */
package com.fenletix.android.support

class FunctionRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
