/*
 * Shows the variants picked for an order, one row each with quantity, name, unit price and line
 * total, and lets one non-comment row be highlighted at a time. Tapping a row stores its index in
 * selectedPosition and rebinds the old and new rows, so the highlight moves. updateQuantity acts
 * on the highlighted row, while setQuantity and removeAt take an explicit index. A quantity below
 * 1 removes the row through removeAt, which shifts selectedPosition so it stays on the same item.
 * The backing list is public and mutable, so code that changes it directly must notify the adapter
 * itself.
 */
package com.example.versatilcomandera.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.VarianteData

class SelectedVariantesAdapter(
    val selectedVariantes: MutableList<VarianteData>
) : RecyclerView.Adapter<SelectedVariantesAdapter.SelectedVarianteViewHolder>() {

    /**
     * Index of the highlighted row, or NO_POSITION when none; onBindViewHolder compares each
     * position against it.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    inner class SelectedVarianteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvArticuloName: TextView = itemView.findViewById(R.id.tvArticuloName)
        private val tvArticuloPrecio: TextView = itemView.findViewById(R.id.tvArticuloPrecio)
        private val tvImporte: TextView = itemView.findViewById(R.id.tvImporte) // TextView para el importe

        init {
            itemView.setOnClickListener {
                // getOrNull turns a stale tap into a no-op, since adapterPosition is NO_POSITION
                // (-1) while the row is being removed.
                val variante = selectedVariantes.getOrNull(adapterPosition)
                variante?.let {
                    // Comment rows can never be highlighted, and bind also turns off clicking on
                    // them.
                    if (!it.esComentario) {
                        val previousSelectedPosition = selectedPosition
                        selectedPosition = adapterPosition
                        // After removals the old index may lie past the end, so it is only rebound
                        // while still in range.
                        if (previousSelectedPosition != RecyclerView.NO_POSITION && previousSelectedPosition < selectedVariantes.size) {
                            notifyItemChanged(previousSelectedPosition)
                        }
                        notifyItemChanged(selectedPosition)

                        Log.d("SelectedVariante", """
                            ┌────────────────────────────────────────────
                            │ SELECCIONADO (posición: $adapterPosition)
                            ├────────────────────────────────────────────
                            │ ID: ${it.artv_id}
                            │ Nombre: ${it.artv_nombre}
                            │ Nombre corto: ${it.artv_nombrecorto}
                            │ Precio: $${it.artv_precioneto ?: "0.00"}
                            │ Cantidad: ${it.cantidadSeleccionada}
                            │ Importe: $${"%.2f".format((it.artv_precioneto?.toDoubleOrNull() ?: 0.0) * it.cantidadSeleccionada)}
                            │ Comentario: ${if (it.esComentario) it.textoComentario else "N/A"}
                            │ Es comentario: ${it.esComentario}
                            │ Activa: ${it.artv_activa}
                            └────────────────────────────────────────────
                        """.trimIndent())
                    }
                }
            }
        }

        fun bind(variante: VarianteData, isSelected: Boolean) {
            // Falls back to the full name when the short name is empty.
            val displayName = if (variante.artv_nombrecorto.isEmpty()) {
                variante.artv_nombre
            } else {
                variante.artv_nombrecorto
            }

            // A blank or unparsable price becomes 0.0. For example, "12.5" with quantity 3 gives
            // an importe of 37.5, shown as "$37.50".
            val precioNetoDouble = variante.artv_precioneto?.takeIf { it.isNotBlank() }?.toDoubleOrNull() ?: 0.0
            val cantidad = variante.cantidadSeleccionada
            val importeCalculado = precioNetoDouble * cantidad

            val precioFormateado = "$%.2f".format(precioNetoDouble)
            val importeFormateado = "$%.2f".format(importeCalculado)

            // Comment rows show only their text, on the colour held in the variant's ARGB fields,
            // and ignore taps.
            if (variante.esComentario) {
                tvArticuloName.text = variante.artv_nombrecorto
                tvArticuloPrecio.text = ""
                tvImporte.text = ""
                tvArticuloName.setTextColor(ContextCompat.getColor(itemView.context, R.color.texto))
                itemView.setBackgroundColor(Color.argb(
                    variante.artv_a,
                    variante.artv_r,
                    variante.artv_g,
                    variante.artv_b
                ))
                itemView.isClickable = false
                itemView.isFocusable = false
            } else {
                tvArticuloName.text = "   $cantidad   |   $displayName"

                // A zero or missing price hides both price columns instead of showing "$0.00".
                if (precioNetoDouble > 0.0) {
                    tvArticuloPrecio.visibility = View.VISIBLE
                    tvArticuloPrecio.text = precioFormateado
                    tvImporte.visibility = View.VISIBLE
                    tvImporte.text = importeFormateado
                } else {
                    tvArticuloPrecio.visibility = View.GONE
                    tvImporte.visibility = View.GONE
                }

                // Colours are set in both branches because a recycled holder keeps whatever
                // colours its previous binding set.
                if (isSelected) {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.selectionHighlight1))
                    tvArticuloName.setTextColor(Color.WHITE)
                    tvArticuloPrecio.setTextColor(Color.WHITE)
                    tvImporte.setTextColor(Color.WHITE)
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                    tvArticuloName.setTextColor(Color.BLACK)
                    tvArticuloPrecio.setTextColor(Color.DKGRAY)
                    tvImporte.setTextColor(Color.DKGRAY)
                }

                // Clicks are re-enabled because a holder last bound to a comment row has them off.
                itemView.isClickable = true
                itemView.isFocusable = true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedVarianteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selected_articulo, parent, false)
        return SelectedVarianteViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectedVarianteViewHolder, position: Int) {
        val variante = selectedVariantes[position]
        holder.bind(variante, position == selectedPosition)
    }

    override fun getItemCount(): Int = selectedVariantes.size

    fun addArticle(variante: VarianteData) {
        selectedVariantes.add(variante)
        // The new row goes at the end, so existing indices and the highlight are unaffected.
        notifyItemInserted(selectedVariantes.size - 1)
    }

    /**
     * Adds delta to the highlighted row's quantity. For example, quantity 1 with delta -1 gives 0,
     * so the row is removed and the highlight cleared. Nothing happens when no row is highlighted
     * or the row is a comment.
     */
    fun updateQuantity(delta: Int) {
        if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition < selectedVariantes.size) {
            val variante = selectedVariantes[selectedPosition]
            if (!variante.esComentario) {
                val newQuantity = variante.cantidadSeleccionada + delta
                if (newQuantity >= 1) {
                    variante.cantidadSeleccionada = newQuantity
                    notifyItemChanged(selectedPosition)
                } else {
                    removeAt(selectedPosition)
                }
            }
        }
    }

    /**
     * Same rule as updateQuantity, but for a given index; indices out of range and comment rows
     * are ignored.
     */
    fun setQuantity(position: Int, qty: Int) {
        if (position < 0 || position >= selectedVariantes.size) return
        val variante = selectedVariantes[position]
        if (!variante.esComentario) {
            if (qty >= 1) {
                variante.cantidadSeleccionada = qty
                notifyItemChanged(position)
            } else {
                removeAt(position)
            }
        }
    }

    /**
     * Keeps selectedPosition on the same item. Removing index 1 while 3 is highlighted moves it to
     * 2, and removing the highlighted row clears it.
     */
    fun removeAt(position: Int) {
        if (position < 0 || position >= selectedVariantes.size) return
        selectedVariantes.removeAt(position)
        if (position == selectedPosition) {
            selectedPosition = RecyclerView.NO_POSITION
        } else if (position < selectedPosition) {
            selectedPosition -= 1
        }
        if (selectedPosition in selectedVariantes.indices) {
            notifyItemChanged(selectedPosition)
        }
        // Rebinds every row, so the rows after the removed one and the moved highlight are all
        // redrawn.
        notifyDataSetChanged()
    }

    fun clearAll() {
        selectedVariantes.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    /**
     * Pairs each variant with its current quantity in list order, including comment rows.
     */
    fun getItemsWithQuantities(): List<Pair<VarianteData, Int>> {
        return selectedVariantes.map { variante ->
            Pair(variante, variante.cantidadSeleccionada)
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }
}
