/*
 * Shows each area in the list as one row whose text is the area's are_nombre, and reports taps
 * through an optional listener. The list is fixed when the adapter is built. Each row's click
 * handler reads the listener field only when tapped, so a listener set after the rows are bound
 * still receives clicks.
 */
package com.example.versatilcomandera.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.AreaActivaData

class AreasAdapter(private val areas: List<AreaActivaData>) :
    RecyclerView.Adapter<AreasAdapter.AreasViewHolder>() {

    // Interface para el click listener
    interface OnItemClickListener {
        fun onItemClick(area: AreaActivaData)
    }

    // Listener para manejar los clicks
    private var itemClickListener: OnItemClickListener? = null

    // Método para establecer el listener
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Replaces any earlier listener, so only one receives clicks.
        this.itemClickListener = listener
    }

    class AreasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val areaTextView: TextView = itemView.findViewById(R.id.tvNombre)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreasViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.componentearea, parent, false)
        return AreasViewHolder(view)
    }

    /**
     * The click handler captures the area bound here, so a recycled row reports the area it was
     * last bound to.
     */
    override fun onBindViewHolder(holder: AreasViewHolder, position: Int) {
        val area = areas[position]
        holder.areaTextView.text = area.are_nombre.toString()

        // Configurar el click listener para cada item
        holder.itemView.setOnClickListener {
            // Llamar al click listener si existe
            itemClickListener?.onItemClick(area)
        }
    }

    override fun getItemCount(): Int {
        return areas.size
    }
}
