package com.example.versatilcomandera.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.DepartamentoClasificacionData

class DepartamentosAdapter(
    private var depas: List<DepartamentoClasificacionData>
) : RecyclerView.Adapter<DepartamentosAdapter.DepartamentosViewHolder>() {

    // Interfaz para el click listener
    interface OnDepaClickListener {
        fun onDepaClick(depa: DepartamentoClasificacionData)
    }
    private var depaClickListener: OnDepaClickListener? = null

    fun setOnDepaClickListener(listener: OnDepaClickListener) {
        this.depaClickListener = listener
    }

    // ViewHolder: Contiene las vistas de cada elemento individual en la lista
    class DepartamentosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val depaTextView: TextView = itemView.findViewById(R.id.tvNombre)
        // Contenedor clickeable del elemento
        val depaContainer: View = itemView.findViewById(R.id.tvAlimento)
    }

    // Crea el layout para cada elemento de la lista
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepartamentosViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.componentealimentos, parent, false)
        return DepartamentosViewHolder(view)
    }

    // Vincula los datos con las vistas
    override fun onBindViewHolder(holder: DepartamentosViewHolder, position: Int) {
        val depa = depas[position]

        holder.depaTextView.text = depa.filNombre

        // Lógica de color de fondo
        val alpha = depa.filA ?: 255
        val red = depa.filR ?: 0
        val green = depa.filG ?: 0
        val blue = depa.filB ?: 0

        // Missing alpha is opaque and missing channels are 0, so a row with no color data is
        // opaque black.
        val backgroundColor = Color.argb(alpha, red, green, blue)
        holder.itemView.setBackgroundColor(backgroundColor)

        // CALCULAR COLOR DE TEXTO BASADO EN LUMINANCIA
        // Fórmula de luminancia ITU-R BT.601
        val textColor = if (((0.299 * red) + (0.587 * green) + (0.114 * blue)) < 128) {
            // Chosen when the weighted luminance is below 128, e.g. pure blue (0,0,255) gives
            // 29.07. Alpha is not part of the test.
            Color.WHITE
        } else {
            holder.itemView.context.getColor(R.color.texto)
        }
        holder.depaTextView.setTextColor(textColor)

        // --- Agregar click listener ---
        holder.depaContainer.setOnClickListener {
            // Clicks do nothing until a listener is registered.
            depaClickListener?.onDepaClick(depa)
        }
    }

    override fun getItemCount() = depas.size

    // Método para actualizar los datos
    fun updateData(newDepas: List<DepartamentoClasificacionData>) {
        depas = newDepas
        // Redraws every row, since there is no way to tell which entries changed.
        notifyDataSetChanged()
    }
}
