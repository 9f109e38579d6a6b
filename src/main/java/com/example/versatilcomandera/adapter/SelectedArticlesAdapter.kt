package com.example.versatilcomandera.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.ArticuloData
import java.util.UUID

/**
 * Adapter que muestra los artículos en el ticket/comanda.
 *
 * Las filas hijas (comentarios y líneas cuyo nombre empieza con ">>", "**",
 * "CON +" o "SIN -") van a continuación de su artículo padre y se tratan
 * junto con él: al quitar el padre se quitan también sus hijas correlativas.
 */
class SelectedArticlesAdapter(
    private val selectedArticles: MutableList<ArticuloData>
) : RecyclerView.Adapter<SelectedArticlesAdapter.SelectedArticleViewHolder>() {

    private var onItemClickListener: ((Int, ArticuloData) -> Unit)? = null
    var selectedPosition: Int = RecyclerView.NO_POSITION

    // Un item es "hija" si es comentario o su nombre lleva un prefijo de
    // variante/configuración.
    fun esHija(articulo: ArticuloData): Boolean {
        val nom = articulo.nombreCorto.trim()
        return articulo.esComentario ||
                nom.startsWith(">>") || nom.startsWith("**") ||
                nom.startsWith("CON +") || nom.startsWith("SIN -")
    }

    fun setOnItemClickListener(listener: (Int, ArticuloData) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * This returns a new list, but it holds the same item objects the adapter uses.
     */
    fun getArticles(): List<ArticuloData> = selectedArticles.toList()

    inner class SelectedArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvArticuloName: TextView = itemView.findViewById(R.id.tvArticuloName)
        private val tvArticuloPrecio: TextView = itemView.findViewById(R.id.tvArticuloPrecio)
        private val tvImporte: TextView = itemView.findViewById(R.id.tvImporte)

        init {
            itemView.setOnClickListener {
                // The position can be NO_POSITION while a layout update is pending, and such
                // clicks are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val selected = selectedArticles[position]
                    // Rows whose view is disabled don't change the selection or call the listener.
                    if (itemView.isEnabled) {
                        val previousPosition = selectedPosition
                        selectedPosition = position
                        if (previousPosition != RecyclerView.NO_POSITION && previousPosition != position) {
                            // Desmarcar padre y sus hijas
                            notifyItemChanged(previousPosition)
                            // Children of the previous parent are rebound as well. bind never
                            // highlights a child, so this only refreshes their look.
                            notifyChildrenOf(previousPosition)
                        }
                        notifyItemChanged(selectedPosition)
                        onItemClickListener?.invoke(position, selected)
                    }
                }
            }
        }

        /** Marca/desmarca las filas hijas correlativas de un padre. */
        private fun notifyChildrenOf(parentPos: Int) {
            var i = parentPos + 1
            while (i < selectedArticles.size && esHija(selectedArticles[i])) {
                notifyItemChanged(i)
                i++
            }
        }

        fun bind(articulo: ArticuloData, isSelected: Boolean) {
            val originalName = articulo.nombreCorto.ifEmpty { "Artículo sin nombre" }
            val child = esHija(articulo)

            // Indentación: las filas hijas se desplazan a la derecha
            val density = itemView.resources.displayMetrics.density
            // The indent is 24 dp converted to pixels. For example, density 2.0 gives 48 px.
            val indentPx = (if (child) 24 * density else 0.0f).toInt()
            itemView.setPadding(
                indentPx,
                itemView.paddingTop,
                itemView.paddingRight,
                itemView.paddingBottom
            )

            // Nombre: comentarios y líneas "CON +"/"SIN -" = solo el nombre;
            // el resto = "cant | nombre".
            tvArticuloName.text = when {
                articulo.esComentario -> originalName
                // The name is trimmed first so leading spaces don't hide the prefix.
                originalName.trim().startsWith("CON +") ||
                        originalName.trim().startsWith("SIN -") -> originalName
                else ->
                    "   ${articulo.cantidadSeleccionada}   |   $originalName"
            }

            // Columna precio: unitario
            val unitPrice = articulo.artc_precio?.toDoubleOrNull() ?: 0.0
            tvArticuloPrecio.isVisible = unitPrice > 0
            // The format gives two decimals in the default locale. For example, 3.5 shows as "$
            // 3.50".
            if (unitPrice > 0) tvArticuloPrecio.text = String.format("$ %.2f", unitPrice)

            // Columna importe: cantidad × unitario (oculta si no hay importe)
            val lineTotal = articulo.cantidadSeleccionada * unitPrice
            tvImporte.isVisible = lineTotal > 0
            if (lineTotal > 0) tvImporte.text = String.format("$ %.2f", lineTotal)

            // Color: solo del padre seleccionado (las hijas nunca se marcan)
            if (isSelected && !child) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.selectionHighlight1)
                )
                tvArticuloName.setTextColor(Color.WHITE)
                tvArticuloPrecio.setTextColor(Color.WHITE)
                tvImporte.setTextColor(Color.WHITE)
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT)
                tvArticuloName.setTextColor(Color.BLACK)
                tvArticuloPrecio.setTextColor(Color.DKGRAY)
                tvImporte.setTextColor(Color.DKGRAY)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedArticleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_selected_articulo, parent, false)
        return SelectedArticleViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectedArticleViewHolder, position: Int) {
        // Only the row at selectedPosition is bound as selected.
        holder.bind(selectedArticles[position], position == selectedPosition)
    }

    override fun getItemCount(): Int = selectedArticles.size

    // --- Funciones para manejar la lista de artículos ---

    fun addArticle(articulo: ArticuloData) {
        // Cada artículo agregado lleva su propio uniqueId
        val withId = articulo.copy(
            idInstanciaUnica = UUID.randomUUID().toString()
        )
        selectedArticles.add(withId)
        notifyItemInserted(selectedArticles.lastIndex)
    }

    fun cloneSelected() {
        val pos = selectedPosition
        if (pos !in selectedArticles.indices) return
        val articulo = selectedArticles[pos]
        // A child row on its own is never cloned.
        if (esHija(articulo)) return
        val clon = articulo.copy(idInstanciaUnica = UUID.randomUUID().toString())
        // La copia va después de las hijas del original, que siguen siendo suyas
        var destino = pos + 1
        while (destino < selectedArticles.size && esHija(selectedArticles[destino])) destino++
        selectedArticles.add(destino, clon)
        notifyItemInserted(destino)
    }

    /**
     * Clonar un artículo con TODAS sus filas hijas correlativas.
     * Todas las copias reciben un mismo uniqueId nuevo y se insertan
     * a continuación del bloque original.
     */
    fun cloneSelectedWithVariants() {
        val pos = selectedPosition
        if (pos !in selectedArticles.indices) return

        val parent = selectedArticles[pos]
        // Cloning starts only from a parent, so a child is never copied without its parent.
        if (esHija(parent)) return

        val parentUnique = UUID.randomUUID().toString()
        // The parent copy and every child copy share this one new uniqueId. The originals keep
        // their own ids.
        val clones = mutableListOf(parent.copy(idInstanciaUnica = parentUnique))

        var i = pos + 1
        while (i < selectedArticles.size && esHija(selectedArticles[i])) {
            val hija = selectedArticles[i]
            clones.add(
                hija.copy(
                    idInstanciaUnica = parentUnique
                )
            )
            i++
        }
        // The copies go after the whole original block, not right after the parent. For example, a
        // parent at 2 with children at 3 and 4 gives i = 5, and the three copies land at 5 to 7.
        selectedArticles.addAll(i, clones)
        notifyItemRangeInserted(i, clones.size)
    }

    /**
     * Inserta un comentario/variante justo después del padre indicado (y de sus
     * hijas ya existentes), para que quede correlativo.
     */
    fun addCommentAfter(position: Int, comentario: ArticuloData) {
        if (position !in selectedArticles.indices) return
        var insertIdx = position + 1
        while (insertIdx < selectedArticles.size && esHija(selectedArticles[insertIdx])) {
            insertIdx++   // saltar las hijas del padre
        }
        // If position is itself a child, the new row still goes after the run of children that
        // follows it.
        selectedArticles.add(insertIdx, comentario)
        notifyItemInserted(insertIdx)
    }

    fun setQuantity(position: Int, quantity: Int) {
        if (position !in selectedArticles.indices) return
        val art = selectedArticles[position]
        // Comments keep their quantity untouched here.
        if (art.esComentario) return

        if (quantity >= 1) {
            // The quantity is changed on the stored item itself, so lists returned earlier by
            // getArticles see the new value.
            art.cantidadSeleccionada = quantity
            notifyItemChanged(position)
        } else {
            // A quantity below 1 deletes the row. If the row is a parent, its following children
            // go with it.
            removeAt(position)
        }
    }

    fun getItemsWithQuantities(): List<Pair<ArticuloData, Int>> {
        return selectedArticles
            .filter { it.esComentario || it.cantidadSeleccionada > 0 }
            .map { it to it.cantidadSeleccionada }
    }

    fun updateQuantity(delta: Int) {
        val pos = selectedPosition
        if (pos !in selectedArticles.indices) return
        val art = selectedArticles[pos]

        // A comment has no quantity. Any negative delta deletes it, and zero or a positive delta
        // leaves it unchanged.
        if (art.esComentario && delta < 0) {
            removeAt(pos)
            return
        }
        if (art.esComentario) return

        val nueva = (art.cantidadSeleccionada + delta)
        if (nueva >= 1) {
            art.cantidadSeleccionada = nueva
            notifyItemChanged(pos)
        } else {
            removeAt(pos)
        }
    }

    /**
     * Quita el artículo en [position]. Si es un padre (no una hija), elimina
     * también sus filas hijas correlativas.
     * Si se quita una hija suelta, solo se quita esa.
     */
    fun removeAt(position: Int) {
        if (position !in selectedArticles.indices) return

        val toRemove = mutableListOf<Int>()
        toRemove.add(position)

        // Si es padre, recolectar sus hijas correlativas
        if (!esHija(selectedArticles[position])) {
            var i = position + 1
            while (i < selectedArticles.size && esHija(selectedArticles[i])) {
                toRemove.add(i)
                i++
            }
        }

        // Eliminar de mayor a menor para no descolocar índices
        toRemove.sortedDescending().forEach { selectedArticles.removeAt(it) }
        // Positions after the removed block shift, so the selection is cleared and the whole list
        // is rebound.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun clearAll() {
        selectedArticles.clear()
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
