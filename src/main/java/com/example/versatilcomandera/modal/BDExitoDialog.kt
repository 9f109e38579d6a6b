/*
 * Shows a message in a non-cancelable dialog whose OK button opens the Login activity and then
 * dismisses. The message arrives through newInstance under the "message" argument key and is read
 * back in onCreateDialog.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.example.versatilcomandera.Login
import com.example.versatilcomandera.databinding.FragmentBDExitoDialogBinding

class BDExitoDialog : DialogFragment() {

    private lateinit var binding: FragmentBDExitoDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        val inflater = requireActivity().layoutInflater
        binding = FragmentBDExitoDialogBinding.inflate(inflater)

        val view = binding.root

        // If no message was passed, this is null and the status text shows empty.
        val message = arguments?.getString("message")
        binding.statusTextView.text = message
        binding.okButton.setOnClickListener{
            val intent = Intent(requireContext(), Login::class.java)
            startActivity(intent)
            dismiss()
        }


        // Back presses and outside taps are ignored, so the OK button is the only way to leave.
        isCancelable = false

        builder.setView(view)
        return builder.create()
    }

    companion object {
        fun newInstance(message: String): BDExitoDialog {
            val fragment = BDExitoDialog()
            val args = Bundle()
            args.putString("message", message)
            fragment.arguments = args
            return fragment
        }
    }
}
