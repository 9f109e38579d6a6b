package com.example.versatilcomandera.modal

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.ComandaArticuloCompletoData

/**
 * Works on the caller's list directly; removeItem and updateList mutate that same object.
 */
class ModificarCuentaDetalleAdapter(
    private val detalles: MutableList<ComandaArticuloCompletoData>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<ModificarCuentaDetalleAdapter.ViewHolder>() {

    // Posición del item seleccionado (-1 si no hay selección)
    var selectedPosition = RecyclerView.NO_POSITION
        private set

    // Tipos de vista para diferentes niveles
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_CHILD_LEVEL_1 = 1
        private const val VIEW_TYPE_CHILD_LEVEL_2 = 2
        /**
         * Comment rows use the normal layout; only levels 1 and 2 use the child layout.
         */
        private const val VIEW_TYPE_COMMENT = 3
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDescripcion: TextView = itemView.findViewById(R.id.tvDescripcion)
        // Puede no existir en el layout
        val tvCantidad: TextView? = itemView.findViewById(R.id.tvCantidad)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Seleccionar layout según el tipo de vista
        val layout = when (viewType) {
            VIEW_TYPE_CHILD_LEVEL_1, VIEW_TYPE_CHILD_LEVEL_2 -> R.layout.item_modificar_comanda_detalle_child
            else -> R.layout.item_modificar_comanda_detalle
        }

        val vista = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return ViewHolder(vista)
    }

    // Determinar el tipo de vista según la jerarquía
    override fun getItemViewType(position: Int): Int {
        val item = detalles[position]

        return when {
            // Order matters: a comment row is a comment whatever its level, and VARIANTE_CONSIN
            // counts as level 1 whatever its nivelJerarquia.
            item.esComentario -> VIEW_TYPE_COMMENT
            // VARIANTE_CONSIN siempre se trata como hijo nivel 1
            item.tipoRegistro == "VARIANTE_CONSIN" -> VIEW_TYPE_CHILD_LEVEL_1
            item.nivelJerarquia == 1 -> VIEW_TYPE_CHILD_LEVEL_1
            item.nivelJerarquia == 2 -> VIEW_TYPE_CHILD_LEVEL_2
            else -> VIEW_TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int = detalles.size


    @SuppressLint("ResourceAsColor", "UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = detalles[position]
        // Highlight depends on the bound position, so selection changes must notify the affected
        // rows.
        val isSelected = position == selectedPosition
        val context = holder.itemView.context

        // Sin prefijos visuales en el adapter
        holder.tvDescripcion.text = item.cued_descripcion

        // Mostrar cantidad SOLO en items principales (nivel 0), no en comentarios
        val tvCantidad = holder.tvCantidad
        if (tvCantidad != null) {
            // Ocultar cantidad si es 0, 0.00, si es comentario o VARIANTE_CONSIN
            val mostrarCantidad = item.nivelJerarquia == 0 &&
                    !item.esComentario &&
                    item.tipoRegistro != "VARIANTE_CONSIN" &&
                    item.cued_cantidad != "0" &&
                    item.cued_cantidad != "0.00"

            if (mostrarCantidad) {
                tvCantidad.visibility = View.VISIBLE
                tvCantidad.text = item.cued_cantidad
            } else {
                tvCantidad.visibility = View.GONE
            }
        }

        // Aplicar estilo diferente según el nivel de jerarquía
        var colorTexto = ContextCompat.getColor(context, android.R.color.black)
        var tipoLetra = Typeface.DEFAULT
        var tamanoTexto = 16f

        when {
            item.esComentario -> {
                // Comentarios en color personalizado, itálicas, tamaño pequeño
                colorTexto = ContextCompat.getColor(context, R.color.btnAccion)
                tipoLetra = Typeface.defaultFromStyle(Typeface.ITALIC)
                tamanoTexto = 12f
            }
            // VARIANTE_CONSIN tiene estilo de hijo (gray, 14sp)
            item.tipoRegistro == "VARIANTE_CONSIN" -> {
                colorTexto = ContextCompat.getColor(context, R.color.gray)
                tipoLetra = Typeface.defaultFromStyle(Typeface.NORMAL)
                tamanoTexto = 14f
            }
            item.nivelJerarquia == 1 -> {
                // Nivel 1 - gris, tamaño 14sp, NORMAL
                colorTexto = ContextCompat.getColor(context, R.color.gray)
                tipoLetra = Typeface.defaultFromStyle(Typeface.NORMAL)
                tamanoTexto = 14f
            }
            item.nivelJerarquia == 2 -> {
                // Nivel 2 - gris, tamaño 13sp, NORMAL
                colorTexto = ContextCompat.getColor(context, R.color.gray)
                tipoLetra = Typeface.defaultFromStyle(Typeface.NORMAL)
                tamanoTexto = 13f
            }
            else -> {
                // Artículos normales y padre
                tipoLetra = Typeface.defaultFromStyle(Typeface.BOLD)
                tamanoTexto = 16f

                // Destacar combos y artículos padre
                if (item.esCombo) {
                    colorTexto = ContextCompat.getColor(context, R.color.primaryColor)
                } else if (item.tipoRegistro == "ARTICULO_PADRE" && item.esArticuloPadre()) {
                    colorTexto = ContextCompat.getColor(context, R.color.primaryColor)
                }
            }
        }

        holder.tvDescripcion.setTextColor(colorTexto)
        holder.tvDescripcion.typeface = tipoLetra
        holder.tvDescripcion.textSize = tamanoTexto

        // Cambiar colores cuando esté seleccionado
        if (isSelected) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_selected))
            // Selection overrides the level color set above; the unselected branch reapplies it.
            holder.tvDescripcion.setTextColor(ContextCompat.getColor(context, android.R.color.white))

            // Cambiar color de la cantidad también si está seleccionado
            tvCantidad?.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        } else {
            // Aplicar fondo por defecto cuando no esté seleccionado
            val bg = ContextCompat.getDrawable(context, R.drawable.item_default_background)
            holder.itemView.background = bg

            holder.tvDescripcion.setTextColor(colorTexto)
            // Restaurar color de la cantidad
            tvCantidad?.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }

        // Click listener para seleccionar
        holder.itemView.setOnClickListener {
            // Read at click time rather than captured at bind, since rows shift after removals;
            // NO_POSITION while a layout update is pending.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener

            val prevSelected = selectedPosition
            selectedPosition = pos

            // Both old and new rows are rebound so only one keeps the highlight.
            if (prevSelected != RecyclerView.NO_POSITION) {
                notifyItemChanged(prevSelected)
            }
            notifyItemChanged(selectedPosition)

            onItemClick(pos)
        }
    }

    // Obtener el item seleccionado
    fun getSelectedItem(): ComandaArticuloCompletoData? {
        // Bounds-checked because the list can change without the selection being reset.
        return if (selectedPosition >= 0 && selectedPosition < detalles.size) {
            detalles[selectedPosition]
        } else null
    }

    // Limpiar selección de forma segura
    fun clearSelection() {
        val old = selectedPosition
        selectedPosition = RecyclerView.NO_POSITION

        // Solo notificar si había algo seleccionado
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old)
        }
    }

    // Eliminar item y sus hijos (si es artículo padre)
    fun removeItem(position: Int) {
        if (position < 0 || position >= detalles.size) return

        val item = detalles[position]

        Log.d("REMOVE", "=== ELIMINANDO EN POSICIÓN $position ===")
        Log.d("REMOVE", "Artículo: ${item.cued_descripcion} | Nivel: ${item.nivelJerarquia} | Tipo: ${item.tipoRegistro} | Temp: ${item.cued_idtemporal} | Cantidad: ${item.cued_cantidad}")

        // Si es artículo padre con cantidad > 1, reducir cantidad
        // No eliminar hasta que llegue a 1
        if (item.nivelJerarquia <= 0 && item.tipoRegistro != "VARIANTE_CONSIN" && !item.esComentario) {
            // An unparseable quantity counts as 0.0, so the article and its children are removed
            // instead of decremented.
            val cantidadActual = item.cued_cantidad.toDoubleOrNull() ?: 0.0

            if (cantidadActual > 1.0) {
                // Reducir cantidad en 1
                val nuevaCantidad = cantidadActual - 1
                // Example: "3" becomes "2"; "2.5" becomes "1.5"; "2.50" also becomes "1.5", so the
                // original decimal format is not kept.
                item.cued_cantidad = if (nuevaCantidad % 1.0 == 0.0) {
                    nuevaCantidad.toInt().toString()
                } else {
                    nuevaCantidad.toString()
                }

                notifyItemChanged(position)
                Log.d("REMOVE", "Cantidad reducida a ${item.cued_cantidad} (no se eliminó el artículo)")
                return
            }

            // Buscar todos los hijos de este artículo (incluyendo modificadores anidados)
            var endIndex = position + 1
            // Stops only at the next level-0 row that is neither a comment nor VARIANTE_CONSIN, so
            // trailing comments go with the parent. Example: [A, modifier, comment, B] removing A
            // at 0 gives endIndex 3, removing 3 rows.
            while (endIndex < detalles.size) {
                val siguiente = detalles[endIndex]

                // Parar cuando encuentra otro artículo padre
                // Los modificadores (nivelJerarquia > 0) SE INCLUYEN en la eliminación
                if (siguiente.nivelJerarquia == 0 &&
                    !siguiente.esComentario &&
                    siguiente.tipoRegistro != "VARIANTE_CONSIN") {
                    break
                }

                endIndex++
            }
            val cantidadAEliminar = endIndex - position
            Log.d("REMOVE", "Cantidad = 1, eliminando $cantidadAEliminar elementos (desde $position hasta ${endIndex - 1})")

            // Eliminar el rango usando removeAt()
            repeat(cantidadAEliminar) {
                // Always position, because each removal shifts the following rows down.
                val eliminado = detalles.removeAt(position)
                Log.d("REMOVE", "  Borrado: ${eliminado.cued_descripcion} (nivel ${eliminado.nivelJerarquia}, tipo ${eliminado.tipoRegistro})")
            }

            // Notificar cambios
            notifyItemRangeRemoved(position, cantidadAEliminar)
            // The actual rebind happens on the next layout pass, after selectedPosition is
            // adjusted below.
            notifyItemRangeChanged(position, detalles.size - position)

            ajustarSeleccionDespuesEliminacion(position, cantidadAEliminar)

            Log.d("REMOVE", "Eliminación completada: $cantidadAEliminar elementos removidos")
            return
        }

        // Hijo (nivel > 0), comentario o VARIANTE_CONSIN: eliminar solo este elemento
        detalles.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, detalles.size)

        ajustarSeleccionDespuesEliminacion(position, 1)

        Log.d("REMOVE", "Eliminado solo hijo (nivel > 0 o VARIANTE_CONSIN)")
    }


    // Ajustar selección después de eliminación
    private fun ajustarSeleccionDespuesEliminacion(posicionEliminada: Int, cantidadEliminada: Int) {
        // Example: rows 2..4 removed (count 3): selection 3 becomes -1, 6 becomes 3, 1 stays 1.
        when {
            selectedPosition == RecyclerView.NO_POSITION -> return // No hay selección, no hacer nada

            // Caso 1: La posición seleccionada fue eliminada
            selectedPosition >= posicionEliminada &&
                    selectedPosition < posicionEliminada + cantidadEliminada -> {
                selectedPosition = RecyclerView.NO_POSITION
                Log.d("ADAPTER_REMOVE", "Selección eliminada")
            }

            // Caso 2: La posición seleccionada está después de la eliminación
            selectedPosition >= posicionEliminada + cantidadEliminada -> {
                selectedPosition -= cantidadEliminada
                Log.d("ADAPTER_REMOVE", "Selección ajustada a posición: $selectedPosition")
            }
        }
    }


    // Método para actualizar la lista
    fun updateList(nuevaLista: List<ComandaArticuloCompletoData>) {
        // nuevaLista must not be this same list object, or clear() empties it before addAll().
        detalles.clear()
        detalles.addAll(nuevaLista)
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }
}
