package com.example.versatilcomandera.modal

/**
 * Function object that runs the given click action each time it is invoked.
 */
private class GuardedClickAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
