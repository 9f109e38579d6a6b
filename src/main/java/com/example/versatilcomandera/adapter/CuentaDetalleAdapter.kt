package com.example.versatilcomandera.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.versatilcomandera.R
import com.example.versatilcomandera.data.CuentaDetalleData

class CuentaDetalleAdapter(private val detalles: List<CuentaDetalleData>) :
    RecyclerView.Adapter<CuentaDetalleAdapter.CuentaDetalleViewHolder>() {

    /**
     * Overwritten on each bind, so it holds the setting read by the last row bound.
     */
    private var mostrarPrecio: Boolean = false

    class CuentaDetalleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descripcionTextView: TextView = itemView.findViewById(R.id.tvDescripcion)
        val cantidadTextView: TextView = itemView.findViewById(R.id.tvCantidad)

        val precioTextView: TextView? = itemView.findViewById(R.id.tvPrecio)

        val importeTextView: TextView? = itemView.findViewById(R.id.tvImporte)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CuentaDetalleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cuenta_detalle, parent, false)
        return CuentaDetalleViewHolder(view)
    }

    override fun onBindViewHolder(holder: CuentaDetalleViewHolder, position: Int) {
        val detalle = detalles[position]
        val context = holder.itemView.context

        // 1. OBTENER CONFIGURACIÓN (Ambientes)
        val sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Read on every bind so a changed price setting shows on the next scroll or refresh;
        // defaults to false (prices hidden) when the key is absent.
        mostrarPrecio = sharedPreferences.getBoolean("amb_comanderomostrarprecio", false)

        // Datos y valores numéricos
        val descripcionRaw = detalle.cued_descripcion.trim()
        // A price that does not parse becomes 0.0, which hides the price and amount columns for
        // that row.
        val precioUnitarioRaw = detalle.cued_precio.toDoubleOrNull() ?: 0.0 // Precio Unitario

        // --- LÓGICA DE ESPACIADO (JERARQUÍA VISUAL) ---
        val margenHijoCombo = "    "

        // Levels above 2 get no indentation, the same as a parent row.
        val espaciosNivel = when (detalle.nivelJerarquia) {
            0 -> "" // PADRE: 0 espacios
            1 -> "  " // HIJO: 2 espacios
            2 -> "    " // NIETO: 4 espacios
            else -> ""
        }

        // Variantes e hijos de combo llevan un margen adicional
        val espacioAdicional = when {
            // Checked before the combo-child case: a variant gets the extra margin at any level,
            // e.g. level 1 gives 2 + 4 = 6 spaces.
            detalle.esVariante -> margenHijoCombo
            detalle.nivelJerarquia == 1 && detalle.esHijoCombo -> margenHijoCombo
            else -> ""
        }

        // For example, a level 2 variant "Queso" becomes 8 spaces then "Queso"; these spaces count
        // toward the two-line limit.
        val descripcionFinal = espaciosNivel + espacioAdicional + descripcionRaw

        // --- AJUSTE DE CONSTRAINTLAYOUT (ancho de la descripción) ---
        if (holder.descripcionTextView.layoutParams is ConstraintLayout.LayoutParams) {
            // Rows whose layout params are not ConstraintLayout ones keep their width unchanged.
            val layoutParams = holder.descripcionTextView.layoutParams as ConstraintLayout.LayoutParams

            if (mostrarPrecio) {
                // CASO: SÍ Mostrar Precio (45% para Desc)
                layoutParams.endToStart = R.id.tvPrecio // Anclado al inicio del TextView de Precio
                // The other end constraint must be cleared because holders are recycled and may
                // still carry it from a row bound under the other setting.
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET

// Ancho final para 3 columnas
                layoutParams.matchConstraintPercentWidth = 0.45f
            } else {
                // CASO: NO Mostrar Precio
                // Anclado a la orilla del Padre
                layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

// Aumentamos el ancho para ocupar el espacio que dejan las columnas de precio
                layoutParams.matchConstraintPercentWidth = 0.88f
            }

// Aplicamos los nuevos parámetros al layout del TextView
            holder.descripcionTextView.layoutParams = layoutParams
        }
        // --- FIN AJUSTE ---

        // --- LÓGICA DE APARIENCIA Y COLOR ---

        var textColor: Int
        var secondaryTextColor: Int
        // Starts at NORMAL so a recycled holder does not keep BOLD from a parent row; only the
        // parent branch sets BOLD.
        var textStyle: Int = Typeface.NORMAL

        fun getColor(context: Context, colorResId: Int): Int {
            return ContextCompat.getColor(context, colorResId)
        }

        when {
            // Order decides colors: a comment is blue even at level 0, and a level 0 variant is
            // black and bold rather than green.
            detalle.esComentario -> {
                textColor = getColor(context, R.color.blue_selected)
                secondaryTextColor = getColor(context, R.color.blue_selected)
                textStyle = Typeface.NORMAL
            }
            detalle.nivelJerarquia == 0 -> {
                textColor = getColor(context, R.color.black)
                secondaryTextColor = getColor(context, R.color.black)
                textStyle = Typeface.BOLD
            }
            detalle.esVariante -> {
                textColor = getColor(context, R.color.green)
                secondaryTextColor = getColor(context, R.color.green)
            }
            detalle.nivelJerarquia == 1 && detalle.esHijoCombo -> {
                textColor = getColor(context, R.color.PREGUNTA)
                secondaryTextColor = getColor(context, R.color.PREGUNTA)
            }
            else -> {
                textColor = getColor(context, R.color.gray)
                secondaryTextColor = getColor(context, R.color.gray)
            }
        }

        holder.descripcionTextView.setTextColor(textColor)
        holder.cantidadTextView.setTextColor(secondaryTextColor)
        holder.descripcionTextView.setTypeface(Typeface.create(holder.descripcionTextView.typeface, textStyle))
        holder.cantidadTextView.setTypeface(Typeface.create(holder.cantidadTextView.typeface, textStyle))
        holder.precioTextView?.setTypeface(Typeface.create(holder.precioTextView?.typeface, textStyle))
        holder.importeTextView?.setTypeface(Typeface.create(holder.importeTextView?.typeface, textStyle))

        // Lógica de visibilidad y formato
        val debeMostrarCantidad = !detalle.esComentario && detalle.cued_cantidad != "0" && detalle.cued_cantidad.isNotEmpty()
        // INVISIBLE rather than GONE keeps the quantity column's space so descriptions stay
        // aligned; "0" and empty quantities are hidden.
        holder.cantidadTextView.visibility = if (debeMostrarCantidad) View.VISIBLE else View.INVISIBLE
        holder.cantidadTextView.text = detalle.cued_cantidad
        holder.cantidadTextView.gravity = android.view.Gravity.CENTER

        // Price shows only when the setting is on, the row is not a comment, the unit price is
        // above zero and cued_cobrar is nonzero.
        val debeMostrarPrecio = mostrarPrecio && !detalle.esComentario && precioUnitarioRaw > 0.0 && detalle.cued_cobrar != 0

        // Control de visibilidad de columnas de precio (pueden ser null si no existen en el XML)
        holder.precioTextView?.visibility = if (debeMostrarPrecio) View.VISIBLE else View.GONE
        holder.importeTextView?.visibility = if (debeMostrarPrecio) View.VISIBLE else View.GONE

        if (debeMostrarPrecio) {
            // 1. unit price column
            holder.precioTextView?.text = String.format("$%.2f", precioUnitarioRaw)

            // 2. calculate quantity
            val cantidadNumerica = detalle.cued_cantidad.toDoubleOrNull() ?: 1.0

            // 3. OBTAIN AMOUNT FROM DATABASE
            val importeDB = detalle.cued_importe.toDoubleOrNull() ?: 0.0

            // calculate manual import as fallback
            val importeCalculado = precioUnitarioRaw * cantidadNumerica

            // IF THERE IS VALUE IN DATABASE, USE IT. IF NOT, USE CALCULATED VALUE
            val totalImporteFinal = if (importeDB > 0) importeDB else importeCalculado

            // A stored amount above zero wins; otherwise price times quantity, with 1 for an
            // unparsable quantity. E.g. price 45.5, quantity "2", empty amount gives $91.00.
            holder.importeTextView?.text = String.format("$%.2f", totalImporteFinal)

        } else {
            // Cleared so a recycled holder shows no stale amounts.
            holder.precioTextView?.text = ""
            holder.importeTextView?.text = ""
        }

        // Ajustes finales para comentarios y gravedad
        if (detalle.esComentario) {
            holder.cantidadTextView.visibility = View.INVISIBLE
            holder.precioTextView?.visibility = View.GONE
            holder.importeTextView?.visibility = View.GONE
            holder.descripcionTextView.gravity = android.view.Gravity.START
            // A null typeface resets comments to the default face, dropping any bold left from an
            // earlier row.
            holder.descripcionTextView.setTypeface(null, Typeface.NORMAL)
        } else {
            holder.descripcionTextView.gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
        }

        // Aplicar la descripción final (con espacios) al TextView
        holder.descripcionTextView.text = descripcionFinal

        // Configuración adicional del TextView de Descripción para multi-línea
        holder.descripcionTextView.isSingleLine = false
        // Long descriptions wrap to two lines and end with an ellipsis.
        holder.descripcionTextView.maxLines = 2
        holder.descripcionTextView.ellipsize = TextUtils.TruncateAt.END

        Log.d("ADAPTER_DEBUG", "[$position] '${detalle.cued_descripcion}' - Cobrar: ${detalle.cued_cobrar} - MostrarPrecio: $debeMostrarPrecio")
    }

    override fun getItemCount(): Int = detalles.size
}
