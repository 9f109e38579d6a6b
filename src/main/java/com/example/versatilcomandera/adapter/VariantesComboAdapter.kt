/*
 * Shows variants as cards for a combo, where any number can be toggled on; chosen variants are
 * held in a set and drawn highlighted. Each tap toggles membership, records the tapped index as
 * selectedPosition, redraws that card and then calls onItemClick. removeSelected drops the variant
 * at selectedPosition, and clearAll drops every selection. getSelectedVariantes returns the set as
 * a list.
 */
package com.example.versatilcomandera.adapter

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.VarianteData

class VariantesComboAdapter(
    private val variantes: List<VarianteData>,
    private val onItemClick: (VarianteData) -> Unit = {}
) : RecyclerView.Adapter<VariantesComboAdapter.ViewHolder>() {

    // Index of the last tapped card, whether that tap selected or deselected it; it can be read
    // from outside but is set only here.
    var selectedPosition = RecyclerView.NO_POSITION
        private set

    // A set holds each variant once; membership follows VarianteData's equals and hashCode.
    private val selectedVariantes = mutableSetOf<VarianteData>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.cardVariante)
        val imgArticulo: ImageView = view.findViewById(R.id.imgArticulo)
        val tvNombre: TextView = view.findViewById(R.id.tvNombre)

        fun bind(variante: VarianteData, isSelected: Boolean, context: Context) {
            // Mostrar nombre del artículo (usando nombre corto si está disponible)
            val nombre = if (variante.artv_nombrecorto.isNotBlank()) {
                variante.artv_nombrecorto
            } else {
                variante.artv_nombre
            }
            tvNombre.text = nombre

            // The image is hidden on every bind, so no card shows one.
            imgArticulo.visibility = View.GONE

            // Cambios visuales según selección
            cardView.setCardBackgroundColor(if (isSelected) ContextCompat.getColor(context, R.color.selectionHighlight1) else Color.WHITE)
            tvNombre.setTextColor(if (isSelected) Color.WHITE else ContextCompat.getColor(context, R.color.texto))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_variante_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The highlight comes from set membership rather than selectedPosition, so several cards
        // can be highlighted at once.
        holder.bind(variantes[position], variantes[position] in selectedVariantes, holder.itemView.context)

        holder.itemView.setOnClickListener {
            // The position is read at tap time because the listener is attached at bind and the
            // item may have moved since. NO_POSITION means the item is being removed, so the tap
            // is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener

            val variante = variantes[currentPosition]
            val wasSelected = variante in selectedVariantes

            if (wasSelected) {
                selectedVariantes.remove(variante)
            } else {
                selectedVariantes.add(variante)
            }

            // selectedPosition moves to this card even when the tap deselects it.
            selectedPosition = currentPosition
            notifyItemChanged(currentPosition)
            // The callback runs after the set is updated, so getSelectedVariantes already reflects
            // this tap.
            onItemClick(variante) // Notificar cambio
            Log.d("VariantesComboAdapter",
                "Variante ${if (wasSelected) "des" else ""}seleccionada: ${variante.artv_nombrecorto}")
        }
    }

    override fun getItemCount(): Int = variantes.size

    fun getSelectedVariantes(): List<VarianteData> {
        return selectedVariantes.toList()
    }

    // Rebinds the card at selectedPosition when that index is in range, and does nothing
    // otherwise.
    fun updateSelectedQuantity(delta: Int) {
        when {
            selectedPosition in variantes.indices -> {
                notifyItemChanged(selectedPosition)
            }
        }
    }

    // Removes the variant at selectedPosition from the set and clears the position. If the last
    // tap had already deselected that card, the set is unchanged.
    fun removeSelected() {
        when {
            selectedPosition in variantes.indices -> {
                val variante = variantes[selectedPosition]
                selectedVariantes.remove(variante)
                selectedPosition = RecyclerView.NO_POSITION
                notifyDataSetChanged()
            }
        }
    }

    // Empties the set and clears selectedPosition, then redraws every card unhighlighted.
    fun clearAll() {
        selectedVariantes.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
