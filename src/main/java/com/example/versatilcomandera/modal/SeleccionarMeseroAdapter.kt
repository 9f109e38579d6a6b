/*
 * Lists employees in a RecyclerView shown inside an AlertDialog so that one can be picked as the
 * waiter. Tapping a row stores that employee's id and name on the AbrirMesaDialog, shows them in
 * edtMesero, shows a confirmation toast and closes the picker.
 */
package com.example.versatilcomandera.modal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.EmpleadoData

internal class SeleccionarMeseroAdapter(
    private val dialog: AbrirMesaDialog,
    private val empleados: List<EmpleadoData>,
    private val alertDialog: AlertDialog
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = dialog.layoutInflater.inflate(
            R.layout.item_mesero,
            parent,
            false
        )
        return MeseroViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Positions are bounded by getItemCount, so they always index within the employees list.
        val mesero = empleados[position]

        (holder as MeseroViewHolder).tvNombre.text =
            "${mesero.id} | ${mesero.nombre}"

        holder.itemView.setOnClickListener {

            // Both fields are set first because the text below reads them back from the dialog; id
            // 7 shows as "7 | " followed by the name.
            dialog.idMesero = mesero.id
            dialog.nombreMesero = mesero.nombre

            dialog.binding.edtMesero.setText(
                "${dialog.idMesero} | ${dialog.nombreMesero}"
            )

            dialog.toast("MESERO ASIGNADO: ${dialog.nombreMesero}")

            alertDialog.dismiss()
        }
    }

    override fun getItemCount(): Int = empleados.size

    inner class MeseroViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNombre: TextView = view.findViewById(R.id.tvNombreMesero)
    }
}
