package com.example.versatilcomandera.modal

import android.widget.Spinner

import kotlin.jvm.internal.Ref

private class GuardedSpinnerAction(
    private val allowOneTouch: Ref.BooleanRef,
    private val spinner: Spinner
) : () -> Unit {
    override fun invoke() {
        // The shared flag is set before opening, so it is already true during performClick.
        allowOneTouch.element = true
        spinner.performClick()
    }
}
