/*
 * Lists employees as selectable waiters inside an AlertDialog, each row showing the id and a
 * label-cased name. Tapping a row writes that waiter's id and name into the ModificarMesaDialog,
 * updates its waiter field, shows a toast and closes the AlertDialog. The adapter therefore
 * depends on being given the dialog instance that hosts this list.
 */
package com.example.versatilcomandera.modal

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.EmpleadoData
import com.example.versatilcomandera.utils.TextUtils

class MeseroAdapter(
    private val modal: ModificarMesaDialog,
    private val empleados: List<EmpleadoData>,
    private val dialogo: AlertDialog
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MeseroViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNombre: TextView = view.findViewById(R.id.tvNombreMesero)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = modal.layoutInflater.inflate(R.layout.item_mesero, parent, false)
        return MeseroViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mesero = empleados[position]
        // onCreateViewHolder only creates MeseroViewHolder, so this cast holds.
        val vh = holder as MeseroViewHolder
        vh.tvNombre.text = "${mesero.id} | ${TextUtils.labelCase(mesero.nombre)}"

        holder.itemView.setOnClickListener {
            modal.idMeseroActual = mesero.id
            modal.nombreMeseroActual = mesero.nombre

            // Reads back the fields assigned just above, so the text matches the new selection.
            modal.binding.edtMesero.setText("${modal.idMeseroActual} | ${TextUtils.labelCase(modal.nombreMeseroActual)}")
            modal.toast("MESERO ASIGNADO: ${modal.nombreMeseroActual.uppercase()}")

            dialogo.dismiss()
        }
    }

    override fun getItemCount() = empleados.size
}
