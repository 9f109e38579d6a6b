/*
 * Non-cancelable dialog that shows a pulsing image while other work runs. It has no button or
 * dismiss call of its own, so whoever shows it must dismiss it. The one exception is recreation
 * from saved state, where it closes itself.
 */
package com.example.versatilcomandera.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.R

class ProgressDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.custom_progress_dialog, container, false)
        setCancelable(false)
        // Restored after rotation, the work it waited for ended with the former screen.
        if (savedInstanceState != null) dismissAllowingStateLoss()

        val customImageView = view.findViewById<ImageView>(R.id.customImageView)
        // The animation is loaded again for each new view and is started on the image right away.
        val pulsanimation = AnimationUtils.loadAnimation(requireContext(), R.anim.pulse_animation)
        customImageView.startAnimation(pulsanimation)
        return view
    }

}
