/*
 * Saves an order on the current account and then recalculates the account's stored totals, as a
 * suspend extension of pedidoActivity. It blocks touches behind a spinning overlay and inserts the
 * combo and selected articles. It then reads the account rows back to sum unit amounts for
 * insertarPrueba, builds M1 and M2 text per row for insertarPruebaM1, and rereads the rows to sum
 * subtotal, IVA and IEPS. A percentage or fixed service charge gives the grand total written by
 * updateCuentaTotal. Success returns RESULT_OK and finishes; any exception is logged and toasted,
 * and the overlay is always removed.
 */
package com.example.versatilcomandera

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.example.versatilcomandera.data.ArticuloData
import java.math.BigDecimal
import java.math.RoundingMode

suspend fun pedidoActivity.guardarPedido(lista: List<Pair<ArticuloData, Int>>) {
    // ────── ACTIVAR CARGA VISUAL ──────
    binding.loadingOverlay.visibility = View.VISIBLE
    // Touches are blocked while the suspend calls run, so a second save cannot start; the finally
    // block clears the flag on every exit path.
    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

    // Animación de rotación
    val rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_loading)
    binding.ivLoadingLogo.startAnimation(rotate)
    // ──────────────────────────────────────

    try {
        // Both inserts must finish before the rows are read back, because every sum below comes
        // from stored rows.
        insertarArticulosComboCuenta(idCuenta, sucuNumero, terminalNumero)
        insertarArticulosCuenta(lista)

        // ────── CALCULAR SUBTOTAL REAL DESDE DATOS RECIÉN INSERTADOS ──────
        val detallesDespuesInsert = dbExterna.getDetallesCuenta2(idCuenta.toLong())
        var subtotalReal = BigDecimal.ZERO

        for (detalle in detallesDespuesInsert) {
            // A missing or non-numeric amount counts as zero, so a bad row lowers the subtotal
            // instead of failing the save.
            val importeUnitarioStr = detalle["cued_importeunitario"]?.toString() ?: "0"
            val importeUnitario = importeUnitarioStr.toBigDecimalOrNull() ?: BigDecimal.ZERO
            subtotalReal += importeUnitario
        }

        // For example, 10.5 plus 4.25 gives 14.750000 with six decimals and banker's rounding.
        subtotalReal = subtotalReal.setScale(6, RoundingMode.HALF_EVEN)
        Log.d("SUBTOTAL_FINAL", "SUBTOTAL REAL (desde cued_importeunitario): $subtotalReal")

        // ────── AHORA SÍ: INSERTAR CON EL SUBTOTAL CORRECTO ──────
        val subtotalActual = dbExterna.getSubTotalActual(idCuenta.toLong(), sucuNumero).toDouble()
        // subtotalReal already holds the rows saved before, so the stored subtotal is not added again.
        val nuevoSubtotalTotal = subtotalReal.setScale(6, RoundingMode.HALF_EVEN)

        // subtotalActual is only logged.
        Log.d("TOTALES", "Subtotal nuevo: $subtotalReal (existente: $subtotalActual) = $nuevoSubtotalTotal")

        insertarPrueba(nuevoSubtotalTotal.toPlainString())

        // ────── AHORA SÍ: INSERTAR M1 CON DATOS FRESCOS ──────
        var instruccionTotal = StringBuilder()

        val tipoCambio = BigDecimal.ONE
        val operacionM2 = "MUL"

        // Uses the rows read before insertarPrueba; each row appends one M1 piece and one M2 piece
        // to a single string.
        for (detalle in detallesDespuesInsert) {
            // Obtener idVariante y idVarianteConSin de forma segura
            val idVariante = detalle["cued_idvariante"]?.toString()?.toLongOrNull() ?: 0L
            val idVarianteConSin = detalle["cued_idvarianteconsin"]?.toString()?.toLongOrNull() ?: 0L
            // A null or non-numeric article id throws here, which aborts the whole save through
            // the catch block.
            val idArticuloBase = detalle["cued_idarticulo"].toString().toLong()

            // idVarianteConSin tiene prioridad; si no, se usa el artículo base
            val idParaImpuestos = when {
                // For example, conSin 7, variante 3 and article 20 give 7, while conSin 0 and
                // variante 3 give 20, the same result as the else branch.
                idVarianteConSin > 0 -> idVarianteConSin.toInt()
                idVariante > 0 -> idArticuloBase.toInt()
                else -> idArticuloBase.toInt()
            }

            val idSucursal = detalle["cued_idsucursal"]?.toString()?.toInt() ?: sucuNumero

            // ────── M1 ──────
            instruccionTotal.append(
                calcularTotalRenglonM1Base(
                    renglon = detalle,
                    idArticulo = idParaImpuestos,
                    sucuNumero = idSucursal,
                    obtenerTipoImpuesto = renglonM1Function(this)
                )
            )

            // ────── M2 ──────
            // M2 también usa idParaImpuestos
            instruccionTotal.append(
                calcularTotalRenglonM2Base(
                    detalle = detalle,
                    tipoCambio = tipoCambio,
                    monedaOperacion = operacionM2,
                    idArticulo = idParaImpuestos,
                    sucursal = idSucursal,
                    obtenerTipoImpuestoPorClave = renglonM2Function(this)
                )
            )
        }

        insertarPruebaM1(instruccionTotal.toString())

        // ────── CALCULAR TOTALES ──────
        val nuevosDetalles = dbExterna.getDetallesCuenta2(idCuenta.toLong())

        var subtotalCuenta = BigDecimal.ZERO
        var ivaTotal = BigDecimal.ZERO
        var iepsTotal = BigDecimal.ZERO

        for (detalle in nuevosDetalles) {
            val impUnit = detalle["cued_importeunitario"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val iva = detalle["cued_ivas"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val ieps = detalle["cued_ieps"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

            subtotalCuenta += impUnit
            ivaTotal += iva
            iepsTotal += ieps
        }

        // For example, 100 plus 16 IVA plus 0 IEPS gives 116.00.
        var totalSinServicio = (subtotalCuenta + ivaTotal + iepsTotal).setScale(2, RoundingMode.HALF_EVEN)
        var granTotal = totalSinServicio

        var servicioImporte = BigDecimal.ZERO
        var servicioPorcint = 0

        val cueServicioPorcint = dbExterna.getServicioPorcint(idCuenta.toLong()) ?: 0

        // Flag 1 selects a percentage service; any other value, including null mapped to 0,
        // selects a fixed amount.
        if (cueServicioPorcint == 1) {
            val (hayPorc, porcDeci) = dbExterna.getServicioPorcentaje2(idCuenta.toLong())
            if (hayPorc && porcDeci > BigDecimal.ZERO) {
                // For example, 10 becomes 0.1000, so 116.00 gives a service of 11.60 and a grand
                // total of 127.60.
                val porcentaje = porcDeci.divide(BigDecimal(100), 4, RoundingMode.HALF_UP)
                servicioImporte = totalSinServicio.multiply(porcentaje).setScale(2, RoundingMode.HALF_UP)
                granTotal = totalSinServicio + servicioImporte
                servicioPorcint = 1
            }
        } else {
            val (hayImp, impDeci) = dbExterna.getServicioImporte2(idCuenta.toLong())
            if (hayImp && impDeci > BigDecimal.ZERO) {
                // The fixed amount is added without rescaling.
                servicioImporte = impDeci
                granTotal = totalSinServicio + servicioImporte
                servicioPorcint = 0
            }
        }

        // With no service, servicioImporte stays 0 and granTotal equals totalSinServicio.
        dbExterna.updateCuentaTotal(
            idCuenta = idCuenta.toLong(),
            subtotal = subtotalCuenta.toPlainString(),
            ivass = ivaTotal.toPlainString(),
            iepss = iepsTotal.toPlainString(),
            total = totalSinServicio.toPlainString(),
            grantotal = granTotal.toPlainString(),
            servicioImporte = servicioImporte.toPlainString(),
            servicioPorcint = servicioPorcint
        )

        Log.d("PEDIDO_COMPLETADO", "PEDIDO GUARDADO CORRECTAMENTE - Total: $granTotal")

        selectedArticlesAdapter.clearAll()
        // setResult comes before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()

    } catch (e: Exception) {
        Log.e("GUARDAR_PEDIDO", "Error al guardar pedido", e)
        // On failure the activity stays open, and rows inserted before the error are not removed
        // here.
        Toast.makeText(this, "Error al guardar: ${e.message}", Toast.LENGTH_LONG).show()
    } finally {

        binding.ivLoadingLogo.clearAnimation()
        binding.loadingOverlay.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
}
