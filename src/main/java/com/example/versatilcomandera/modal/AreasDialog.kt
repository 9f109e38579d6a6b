/*
 * Shows a list of active areas in a RecyclerView inside an AlertDialog whose custom title bar
 * holds a close button. Callers create it through newInstance, which stores the list in the
 * fragment's arguments. onCreateDialog reads the list back, builds the adapter and wires item
 * clicks. A tapped area goes to the host activity if that activity implements
 * OnAreaSelectedListener, and then the dialog closes.
 */
package com.example.versatilcomandera.modal

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.adapter.AreasAdapter
import com.example.versatilcomandera.data.AreaActivaData

class AreasDialog : DialogFragment() {

    private lateinit var areasAdapter: AreasAdapter
    /**
     * Read from the arguments in onCreateDialog; if there are no arguments or the key is absent,
     * this is an empty list and the dialog shows no rows.
     */
    private lateinit var areas: List<AreaActivaData>

    /**
     * The host activity implements this to receive the chosen area; the dialog finds it by casting
     * its activity, not through a stored reference.
     */
    interface OnAreaSelectedListener {
        fun onAreaSelected(area: AreaActivaData)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())

        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.fragment_areas_dialog, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewAreas)

        // Cargar el layout personalizado para el título del diálogo
        val titleView = inflater.inflate(R.layout.dialog_title_select_area, null)
        val btnClose = titleView.findViewById<ImageView>(R.id.btnClose)
        btnClose.setOnClickListener {
            dismiss()
        }

        areas = arguments?.getParcelableArrayList(ARG_AREAS) ?: emptyList()

        areasAdapter = AreasAdapter(areas)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = areasAdapter

        areasAdapter.setOnItemClickListener(object : AreasAdapter.OnItemClickListener {
            override fun onItemClick(area: AreaActivaData) {
                // If the activity does not implement the interface, the cast yields null and the
                // selection is dropped, but the dialog still closes.
                val listener = activity as? OnAreaSelectedListener
                listener?.onAreaSelected(area)
                dismiss()
            }
        })

        builder.setCustomTitle(titleView) // Se asigna el título personalizado
            .setView(view)



        return builder.create()
    }

    companion object {
        private const val ARG_AREAS = "areas"

        fun newInstance(areas: List<AreaActivaData>): AreasDialog {
            val args = Bundle()
            // The list is copied into an ArrayList because putParcelableArrayList only accepts
            // that type.
            args.putParcelableArrayList(ARG_AREAS, ArrayList(areas))

            val fragment = AreasDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
