/*
 * Wraps a spinner click as a function object that marks one touch as allowed in a flag shared
 * through a Ref.
 */
package com.example.versatilcomandera.modal

import android.widget.Spinner

import kotlin.jvm.internal.Ref

private class GuardedSpinnerAction(
    private val allowOneTouch: Ref.BooleanRef,
    private val spinner: Spinner
) : () -> Unit {
    override fun invoke() {
        // The flag is raised before performClick, so it already reads true while the click is
        // being handled.
        allowOneTouch.element = true
        spinner.performClick()
    }
}
