/*
 * Wraps a no-argument action as a function object, so invoking the object runs that action.
 */
package com.example.versatilcomandera.modal

private class GuardedClickAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
