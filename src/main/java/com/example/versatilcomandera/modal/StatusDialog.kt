/*
 * Non-cancelable message dialog that shows a status text with an OK button that dismisses it. The
 * text is read only when the view is created, so setStatusText must be called before showing. The
 * text is not saved in arguments, so after recreation the default returns.
 */
package com.example.versatilcomandera.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.R

class StatusDialog : DialogFragment() {

    /**
     * Shown when setStatusText is never called.
     */
    private var statusText: String = "Éxito"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_status_dialog, container, false)

        val statusTextView: TextView = view.findViewById(R.id.statusTextView)
        val okButton: LinearLayout = view.findViewById(R.id.okButton)

        statusTextView.text = statusText

        okButton.setOnClickListener {
            dismiss()
        }

        setCancelable(false)
        return view
    }

    /**
     * Calls made after the view exists do not update the visible text.
     */
    fun setStatusText(text: String) {
        statusText = text
    }
}
