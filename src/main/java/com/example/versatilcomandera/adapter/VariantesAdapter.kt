/*
 * Shows the available variants as tiles coloured by each variant's ARGB values and passes every
 * tap to one registered listener. Each tap also toggles the variant's id in an internal list,
 * which getVariantesSeleccionadas returns as a copy; the tile's look does not change with that
 * state. updateData swaps the whole list and redraws.
 */
package com.example.versatilcomandera.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.VarianteData

class VariantesAdapter(private var variantes: List<VarianteData>) : RecyclerView.Adapter<VariantesAdapter.VariantesViewHolder>() {

    private var varianteClickListener: OnVarianteClickListener? = null
    /**
     * Ids toggled by taps; updateData does not clear them, so they persist across data changes.
     */
    private val variantesSeleccionadas = mutableListOf<Int>()

    interface OnVarianteClickListener {
        fun onVarianteClick(variante: VarianteData)
    }

    fun setOnVarianteClickListener(listener: OnVarianteClickListener) {
        varianteClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VariantesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.componentealimentos, parent, false)
        return VariantesViewHolder(view)
    }

    override fun onBindViewHolder(holder: VariantesViewHolder, position: Int) {
        val variante = variantes[position]

        // Display name logic: use short name if available, otherwise full name
        val displayName = if (variante.artv_nombrecorto.isNotEmpty()) variante.artv_nombrecorto else variante.artv_nombre

        // Set text
        holder.varianteTextView.text = displayName

        // Set background color
        val backgroundColor = Color.argb(
            variante.artv_a,
            variante.artv_r,
            variante.artv_g,
            variante.artv_b
        )
        holder.itemView.setBackgroundColor(backgroundColor)

        // Set text color (white for dark backgrounds, the theme text color for light)
        val luminance = 0.299 * variante.artv_r + 0.587 * variante.artv_g + 0.114 * variante.artv_b
        // The weighted sum ignores alpha. For example, pure red (255, 0, 0) gives about 76, below
        // 128, so the text is white.
        holder.varianteTextView.setTextColor(
            if (luminance < 128) Color.WHITE
            else holder.itemView.context.getColor(R.color.texto)
        )

        // Click listener on the container to handle selection
        holder.varianteContainer.setOnClickListener {
            // The listener is replaced on every bind, so it captures the variant of the current
            // binding.
            val varianteId = variante.artv_id

            // The first tap adds the id and a second tap removes it, so the list never holds an id
            // twice.
            if (!variantesSeleccionadas.contains(varianteId)) {
                variantesSeleccionadas.add(varianteId)
            } else {
                variantesSeleccionadas.remove(varianteId)
            }

            // Call the external click listener with the complete variante object
            varianteClickListener?.onVarianteClick(variante)
        }
    }

    override fun getItemCount(): Int = variantes.size

    fun updateData(newVariantes: List<VarianteData>) {
        variantes = newVariantes
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    fun getVariantesSeleccionadas(): List<Int> = variantesSeleccionadas.toList()

    // ViewHolder
    class VariantesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val varianteTextView: TextView = itemView.findViewById(R.id.tvNombre)
        val varianteContainer: View = itemView.findViewById(R.id.tvAlimento)
    }
}
