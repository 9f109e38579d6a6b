package com.example.versatilcomandera.adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.ArticuloData

class ArticulosAdapter(
    private var articulos: List<ArticuloData>
) : RecyclerView.Adapter<ArticulosAdapter.ArticulosViewHolder>() {

    // Interface para el click listener
    interface OnArticuloClickListener {
        fun onArticuloClick(articulo: ArticuloData)
    }

    // Listener para manejar los clicks
    private var articuloClickListener: OnArticuloClickListener? = null

    // Método para establecer el listener
    fun setOnArticuloClickListener(listener: OnArticuloClickListener) {
        this.articuloClickListener = listener
    }

    class ArticulosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val articuloTextView: TextView = itemView.findViewById(R.id.tvNombre)
        val articuloContainer: View = itemView.findViewById(R.id.tvAlimento)
        val articuloImage: ImageView = itemView.findViewById(R.id.imgArticulo) // ImageView para la imagen
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticulosViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.componentealimentos, parent, false)
        return ArticulosViewHolder(view)
    }

    /**
     * Selection is keyed by nombreCorto, not by position or item, so articles sharing a short name
     * toggle together. It also survives updateData.
     */
    private val seleccionados = mutableListOf<String>()

    fun getArticulosSeleccionados(): List<String> {
        // toList returns a copy, so callers cannot change the selection through it.
        return seleccionados.toList()
    }

    override fun onBindViewHolder(holder: ArticulosViewHolder, position: Int) {
        val articulo = articulos[position]

        // Establecer el color de fondo del articulo
        val backgroundColor = Color.argb(articulo.a, articulo.r, articulo.g, articulo.b)
        holder.itemView.setBackgroundColor(backgroundColor) // Cambiar el color de fondo del contenedor

        // Verificar si hay una imagen disponible
        if (articulo.imagen != null && articulo.imagen.isNotEmpty()) {
            // Convertir bytes a Bitmap
            val bitmap = BitmapFactory.decodeByteArray(articulo.imagen, 0, articulo.imagen.size)
            holder.articuloImage.setImageBitmap(bitmap) // Establecer la imagen en el ImageView
            holder.articuloImage.visibility = View.VISIBLE // Mostrar la imagen
            holder.articuloTextView.visibility = View.GONE // Ocultar el nombre si hay imagen
        } else {
            holder.articuloImage.visibility = View.GONE // Ocultar el ImageView si no hay imagen
            holder.articuloTextView.visibility = View.VISIBLE // Mostrar el nombre del articulo
            holder.articuloTextView.text = articulo.nombreCorto

            // Calcular la luminancia para determinar el color del texto
            val textColor = if (articulo.r * 0.299 + articulo.g * 0.587 + articulo.b * 0.114 < 128) {
                Color.WHITE // Si el fondo es oscuro, texto blanco
            } else {
                holder.itemView.context.getColor(R.color.texto) // Si el fondo es claro, texto definido en colors.xml
            }

            holder.articuloTextView.setTextColor(textColor) // Cambiar el color del texto
        }

        // Click en una card la marca o desmarca como seleccionada
        holder.articuloContainer.setOnClickListener {
            val nombre = articulo.nombreCorto
            if (!seleccionados.contains(nombre)) {
                seleccionados.add(nombre)
            } else {
                seleccionados.remove(nombre)
            }

            articuloClickListener?.onArticuloClick(articulo)
        }
    }

    override fun getItemCount(): Int = articulos.size

    fun updateData(newArticulos: List<ArticuloData>) {
        articulos = newArticulos
        // Every row is rebound, and stale entries in seleccionados stay.
        notifyDataSetChanged() // Notificar que los datos han cambiado
    }

}
