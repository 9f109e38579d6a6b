package com.example.versatilcomandera.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.CuentaPorMeseroData
import java.text.NumberFormat
import java.util.Locale

/**
 * The list is read-only with no update method; new data needs a new adapter.
 */
class MesasAdapter(
    private val mesas: List<CuentaPorMeseroData>
) : RecyclerView.Adapter<MesasAdapter.MesasViewHolder>() {

    // --- Clases de ViewHolder y Listeners ---

    class MesasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mesaTextView: TextView = itemView.findViewById(R.id.tvNombre)
        val totalTextView: TextView = itemView.findViewById(R.id.tvTotal)
        val lupaImageView: LinearLayout = itemView.findViewById(R.id.ivLupa)

        // Usamos 'LinearLayout' para ambos contenedores de la imagen clickeable
        val cerrarImageView: LinearLayout = itemView.findViewById(R.id.ivCerrar)

        // Referencia al contenedor que aloja tvNombre y tvTotal.
        val mesaContainer: View = itemView.findViewById(R.id.tvMesa)
    }

    // --- Interfaces de Click ---
    interface OnItemClickListener { fun onLupaClick(mesa: CuentaPorMeseroData) }
    interface OnMesaClickListener { fun onMesaClick(mesa: CuentaPorMeseroData) }
    interface OnModificarClickListener { fun onModificarClick(mesa: CuentaPorMeseroData) }

    private var itemClickListener: OnItemClickListener? = null
    private var mesaClickListener: OnMesaClickListener? = null
    private var modificarClickListener: OnModificarClickListener? = null

    // --- Métodos de registro de Listeners ---
    fun setOnItemClickListener(listener: OnItemClickListener) { this.itemClickListener = listener }
    fun setOnMesaClickListener(listener: OnMesaClickListener) { this.mesaClickListener = listener }
    fun setOnModificarClickListener(listener: OnModificarClickListener) {
        this.modificarClickListener = listener
    }
    // -----------------------------------------------------


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MesasViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.componentemesa, parent, false)
        return MesasViewHolder(view)
    }

    /**
     * Listeners are set again on every bind so a recycled holder reports the row it now shows.
     */
    override fun onBindViewHolder(holder: MesasViewHolder, position: Int) {
        val mesa = mesas[position]

        // 1. Inserción de Datos
        holder.mesaTextView.text = mesa.cue_referencia
        // A total that does not parse is shown as received after "$ ".
        holder.totalTextView.text = "$ " + formatNumberWithTwoDecimals(mesa.cue_grantotal)

        // ----------------------------------------------------
        // >>> ACTIVAR TODOS LOS LISTENERS <<<
        // ----------------------------------------------------

        // 1. Lupa (Detalles)
        holder.lupaImageView.setOnClickListener {
            itemClickListener?.onLupaClick(mesa)
        }

        // 2. Modificar
        holder.cerrarImageView.setOnClickListener {
            // The ivCerrar container reports to the modificar listener.
            modificarClickListener?.onModificarClick(mesa)
        }

        // 3. Toque General - Se activa al tocar la mesa (tvNombre o tvTotal)
        holder.mesaContainer.setOnClickListener {
            mesaClickListener?.onMesaClick(mesa)
        }

        // ----------------------------------------------------

    }

    // Función auxiliar para el formato (separadores del locale y exactamente 2 decimales)
    private fun formatNumberWithTwoDecimals(value: String): String {
        // Format follows the device locale, e.g. "1234.5" gives "1,234.50" in a US locale.
        return try {
            // Convierte la cadena a Double
            val numericValue = value.toDouble()

            // Configura el formato
            val format = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                maximumFractionDigits = 2
                // Equal minimum and maximum give exactly two decimals, padding or rounding as
                // needed.
                minimumFractionDigits = 2
            }

            // Devuelve el número formateado
            format.format(numericValue)

        } catch (e: NumberFormatException) {
            // Also covers an empty string, which is returned as is.
            value
        }
    }

    override fun getItemCount() = mesas.size
}
