/*
 * Lists a combo's entries as selectable rows, showing a quantity for every entry that is not a
 * comment, and lets callers change, clone or remove entries through one selected index. The
 * adapter edits the mutable list it was given in place. Every method that inserts or removes rows
 * also adjusts that index. Names starting with ">>" mark variants of the nearest earlier plain
 * entry, drawn indented and italic like comments.
 */
package com.example.versatilcomandera.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.ComboItemData

class ComboItemsAdapter(
    private val comboItems: MutableList<ComboItemData>,
    private val onItemClick: (Int, ComboItemData) -> Unit
) : RecyclerView.Adapter<ComboItemsAdapter.ViewHolder>() {

    /**
     * NO_POSITION means nothing selected. Every reader checks the range before indexing.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_combo, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = comboItems[position]
        val isSelected = position == selectedPosition
        holder.bind(item, isSelected, holder.itemView.context)

        holder.itemView.setOnClickListener {
            // The position is read at click time instead of being taken from the bind argument,
            // because removals and clones shift rows without rebinding them. NO_POSITION means the
            // row is already leaving the list.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener

            val previousPosition = selectedPosition
            selectedPosition = clickedPosition

            // Both the old and the new row are rebound so the highlight moves. The old one is
            // skipped when nothing was selected before.
            if (previousPosition != RecyclerView.NO_POSITION) notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)

            onItemClick(selectedPosition, item)
            Log.d("ComboItemsAdapter", "Seleccionado: ${item.artt_nombrecorto} (Pos: $clickedPosition)")
        }
    }

    override fun getItemCount(): Int = comboItems.size

    fun getSelectedItem(): ComboItemData? {
        return if (selectedPosition in 0 until comboItems.size) {
            comboItems[selectedPosition]
        } else {
            null
        }
    }

    fun updateQuantity(delta: Int) {
        if (selectedPosition !in 0..(comboItems.size - 1)) return

        val item = comboItems[selectedPosition]
        if (item.esComentario) return // Comentarios no se modifican

        // The floor is 1: a quantity of 1 with a delta of -1 gives 0, which becomes 1.
        val newQuantity = (item.cantidadSeleccionada + delta).coerceAtLeast(1)
        comboItems[selectedPosition] = item.copy(cantidadSeleccionada = newQuantity)

        notifyItemChanged(selectedPosition)
    }

    fun setQuantity(position: Int, quantity: Int) {
        if (position !in 0..(comboItems.size - 1)) return
        if (comboItems[position].esComentario) return // ignorar comentario

        val newQuantity = quantity.coerceAtLeast(1)
        comboItems[position] = comboItems[position].copy(cantidadSeleccionada = newQuantity)
        notifyItemChanged(position)
    }

    fun removeAt(position: Int) {
        if (position !in 0..(comboItems.size - 1)) return

        comboItems.removeAt(position)
        notifyItemRemoved(position)

        // The selection follows its item. Removing index 1 while index 3 is selected moves the
        // selection to 2, and removing the selected item clears it.
        if (selectedPosition == position) {
            selectedPosition = RecyclerView.NO_POSITION
        } else if (selectedPosition > position) {
            selectedPosition--
        }
    }

    // Clonar ítem seleccionado (solo si no es comentario)
    fun cloneSelected(): Boolean {
        if (selectedPosition !in 0..(comboItems.size - 1)) return false
        val selectedItem = comboItems[selectedPosition]
        if (selectedItem.esComentario) return false // No clonamos comentarios

        // El clon no conserva el identificador del original
        val cloned = selectedItem.copy(cued_id = null, cantidadSeleccionada = 1)
        // The clone goes directly after the original, and the selection stays on the original at
        // its unchanged index.
        comboItems.add(selectedPosition + 1, cloned)
        notifyItemInserted(selectedPosition + 1)
        return true
    }

    /**
     * Returns a copy, while getComboItems returns the backing list itself, so edits made through
     * that list reach the adapter without any row being notified.
     */
    fun getAllItems(): List<ComboItemData> = comboItems.toList()

    fun getComboItems(): MutableList<ComboItemData> = comboItems

    fun clearSelection() {
        val previous = selectedPosition
        selectedPosition = RecyclerView.NO_POSITION
        if (previous >= 0) notifyItemChanged(previous)
    }

    fun isVariant(position: Int): Boolean {
        if (position !in comboItems.indices) return false

        val item = comboItems[position]
        // The prefix is tested on the untrimmed name, so a name with spaces before ">>" is not a
        // variant.
        return item.artt_nombrecorto.startsWith(">>") && !item.esComentario
    }

    fun getParentComponentOfVariant(variantPosition: Int): Int? {
        if (variantPosition !in comboItems.indices || !isVariant(variantPosition)) return null

        // Búsqueda hacia atrás para encontrar el componente padre
        for (i in variantPosition downTo 0) {
            // The loop starts at the variant itself, which fails this test, then walks back past
            // further variants and comments. For the rows [burger, comment, >>no salt, >>extra
            // cheese], index 3 yields 0. With no plain entry above, the method returns null.
            if (!isVariant(i) && !comboItems[i].esComentario) {
                return i
            }
        }
        return null
    }

    fun getQuantityForItem(itemId: Int): Int? {
        // Only the first matching non-comment entry counts, so a clone that keeps the same
        // com_idarticulo never has its quantity reported.
        return comboItems
            .firstOrNull { it.com_idarticulo == itemId && !it.esComentario }
            ?.cantidadSeleccionada
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPosicion: TextView = view.findViewById(R.id.tvPosicion)
        val tvNombreCorto: TextView = view.findViewById(R.id.tvNombreCorto)
        val tvCantidad: TextView = view.findViewById(R.id.tvCantidad)

        fun bind(item: ComboItemData, isSelected: Boolean, context: Context) {
            val esComentario = item.esComentario
            val esVariante = !esComentario && item.artt_nombrecorto.startsWith(">>")

            val nombreMostrado = when {
                // Every ">>" is removed, not only the leading one, and the result is trimmed: ">>
                // no salt" shows as "no salt".
                esComentario -> item.artt_nombrecorto.replace(">>", "").trim()
                esVariante -> item.artt_nombrecorto.replace(">>", "").trim()
                else -> item.artt_nombrecorto.trim()
            }

            tvNombreCorto.text = nombreMostrado

            // Each visual property is set in both branches because recycled rows would otherwise
            // keep the visibility, colours or padding of the item bound before.
            if (esComentario) {
                tvCantidad.visibility = View.GONE
            } else {
                tvCantidad.visibility = View.VISIBLE
                tvCantidad.text = "x${item.cantidadSeleccionada}"
            }

            tvPosicion.text = ""

            // Cambios visuales según selección
            if (isSelected) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_background))
                tvNombreCorto.setTextColor(Color.WHITE)
                tvCantidad.setTextColor(Color.WHITE)
            } else {
                itemView.setBackgroundColor(
                    if (esComentario || esVariante) Color.parseColor("#FFF7E8") else Color.WHITE
                )
                tvNombreCorto.setTextColor(Color.BLACK)
                tvCantidad.setTextColor(Color.BLACK)
            }

            // Estilos por tipo
            when {
                esComentario || esVariante -> {
                    // Padding values are raw pixels: 80 on the left for comments and variants
                    // against 30 for plain entries, with the other sides kept.
                    tvNombreCorto.setPadding(80, tvNombreCorto.paddingTop, tvNombreCorto.paddingRight, tvNombreCorto.paddingBottom)
                    tvNombreCorto.setTypeface(null, Typeface.ITALIC)
                    tvNombreCorto.textSize = 16f
                }
                else -> {
                    tvNombreCorto.setPadding(30, tvNombreCorto.paddingTop, tvNombreCorto.paddingRight, tvNombreCorto.paddingBottom)
                    tvNombreCorto.setTypeface(null, Typeface.BOLD)
                    tvNombreCorto.textSize = 16f
                }
            }

            itemView.elevation = if (isSelected) 6f else 2f
        }
    }
}
