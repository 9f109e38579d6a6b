/*
 * Shows an informational message in a non-cancelable AlertDialog, with the text passed through
 * newInstance under the "message" argument key. Its accept button disables itself and calls
 * irLogin when the host activity is chooseUser. It dismisses the dialog whichever activity hosts
 * it.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.chooseUser
import com.example.versatilcomandera.databinding.FragmentInfoDialogBinding

class InfoDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentInfoDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        val inflater = requireActivity().layoutInflater
        binding = FragmentInfoDialogBinding.inflate(inflater)

        val view = binding.root

        val message = arguments?.getString("message")
        binding.tvMessage.text = message
        // Disabling the button first keeps a second quick tap, made before the dismissal
        // completes, from calling irLogin again.
        binding.btnAceptar.setOnClickListener{
            // Deshabilita el botón
            binding.btnAceptar.isEnabled = false
            // Vuelve al login si la actividad es chooseUser
            val activity = requireActivity()
            // With any other host activity, the button only closes the dialog.
            if (activity is chooseUser) {
                activity.irLogin()
            }
            dismiss()
        }


        isCancelable = false

        builder.setView(view)
        return builder.create()
    }

    companion object {
        fun newInstance(message: String): InfoDialogFragment {
            val fragment = InfoDialogFragment()
            val args = Bundle()
            args.putString("message", message)
            fragment.arguments = args
            return fragment
        }
    }
}
