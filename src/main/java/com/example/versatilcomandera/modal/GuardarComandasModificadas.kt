/*
 * Saves the edits made in the order dialog and then rebuilds the account totals from the database.
 * Quantities of top-level items are written first. Items missing from the final list are then
 * deleted. A subtotal read back from the database is stored next, then combo rows are summed and
 * the M1/M2 row instructions are rebuilt and run. Finally, the refreshed detail rows and any
 * service charge give the figures written to the account. The listener is notified and the dialog
 * closes only if no step throws, while the progress indicator is hidden either way.
 */
package com.example.versatilcomandera.modal

import android.util.Log
import android.widget.Toast

import com.example.versatilcomandera.calcularTotalRenglonM1Base
import com.example.versatilcomandera.calcularTotalRenglonM2Base
import com.example.versatilcomandera.data.ComandaArticuloCompletoData

import java.math.BigDecimal
import java.math.RoundingMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Guarda los cambios de la comanda y recalcula los totales de la cuenta.
 */
suspend fun ModificarComandasDialog.guardarComandasModificadas(listaArticulosFinal: List<ComandaArticuloCompletoData>) {
        // Every step shares this try, so an exception at any point skips the remaining steps, the
        // listener call and dismiss.
        try {
            // ACTUALIZAR CANTIDADES
            val articulosPadreActuales = listaArticulosFinal.filter { it.nivelJerarquia == 0 && !it.esComentario }
            // Only level-0 items that are not comments get their quantity written, and the call is
            // skipped when none remain.
            if (articulosPadreActuales.isNotEmpty()) {
                val resultados = dbExterna.actualizarCantidadesArticulos(
                    idCuenta = idCuenta.toLong(),
                    idSucursal = sucuNumero,
                    listaArticulos = articulosPadreActuales
                )
                // A result above zero counts as success and exactly zero as failure, so [1, 0, 2]
                // logs 2 successes and 1 failure; negative results fall in neither count.
                val exitos = resultados.count { it > 0 }
                val fallidas = resultados.count { it == 0 }
                Log.d("ACTUALIZACION_RESULT", "Cantidades actualizadas: ${exitos} éxito, ${fallidas} fallidas")
            }

            // Artículos que estaban en la comanda original y ya no están en la lista final
            val listaArticulosBorrados = listaOriginalComandas.filter { itemOriginal ->
                listaArticulosFinal.none { it.cued_idtemporal == itemOriginal.cued_idtemporal }
            }
            Log.d("DETECCION_BORRADOS", "════════════════════════════════")
            Log.d("DETECCION_BORRADOS", "Total elementos eliminados: ${listaArticulosBorrados.size}")
            // Deletion is matched by cued_idtemporal alone, so an original item survives if any
            // final item shares its temporary id.
            listaArticulosBorrados.forEach { item ->
                Log.d("DETECCION_BORRADOS", "  • ${item.cued_descripcion} | Temp: ${item.cued_idtemporal} | Nivel: ${item.nivelJerarquia}")
            }
            Log.d("DETECCION_BORRADOS", "════════════════════════════════")

                // Eliminar de la cuenta los artículos borrados
                eliminarArticulosCuenta(listaArticulosBorrados,idCuenta,sucuNumero,terminalNumero)

                // This runs after the deletions, so the subtotal read back already excludes
                // removed items; the query runs on the IO dispatcher.
                val subtotalResultado = withContext(Dispatchers.IO) {
                    dbExterna.getSubTotalActual(idCuenta.toLong(), sucuNumero)
                }.toDouble()

                // String.format with no locale uses the device's default locale for the decimal
                // separator.
                val subtotalParaBD = String.format("%.2f", subtotalResultado)
                Log.d("ModificarComandas", "SUBTOTAL CORRECTO DESDE BD → $subtotalParaBD")
                insertarPrueba(idCuenta, sucuNumero, terminalNumero, subtotalParaBD)

                // These tax accumulators collect values from both the combo loop and the later
                // detail loop, so both sets of rows reach the final IVA and IEPS.
                var ivass = BigDecimal.ZERO
                var iepss = BigDecimal.ZERO
                val DETALLESCOMBO = dbExterna.getSubTotalRealConCombos(idCuenta.toLong())
                var subtotalCuentaCombo = BigDecimal.ZERO
                for (detalle in DETALLESCOMBO) {
                    // A missing or non-numeric field becomes zero, so a bad row adds nothing
                    // instead of throwing.
                    val importeUnitCombo = detalle["cued_preciounitario"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    Log.d("importeUnitCombo", "importeUnitCombo: $importeUnitCombo")
                    val iva = detalle["cued_ivas"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    val ieps = detalle["cued_ieps"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    val cantidadCombo = detalle["cued_cantidad"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    Log.d("cantidadCombo", "cantidadCombo → $cantidadCombo cued_importeunitario ${importeUnitCombo}")
                    // A combo row with unit price 25.00 and quantity 2 adds 50.00.
                    subtotalCuentaCombo = subtotalCuentaCombo.add(importeUnitCombo.multiply(cantidadCombo))
                    ivass = ivass.add(iva)
                    iepss = iepss.add(ieps)
                }
                Log.d("subtotalCuenta", "subtotalReal: $subtotalCuentaCombo")

                // ACTUALIZAR DETALLES (M1/M2)
                val instruccionTotal = StringBuilder()
                // The exchange rate is fixed at one and the operation at "MUL" for every M2 line.
                val tipoCambio = BigDecimal.ONE
                val operacionM2 = "MUL"
                // Each detail contributes its M1 text followed by its M2 text to one buffer.
                dbExterna.getDetallesCuenta(idCuenta.toLong()).forEach { detalle ->
                    // === M1 ===
                    val instruccionM1 = calcularTotalRenglonM1Base(detalle, obtenerTipoImpuesto = obtenerTipoImpuesto(this))
                    instruccionTotal.append(instruccionM1)

                    // === M2 ===
                    val instruccionM2 = calcularTotalRenglonM2Base(detalle, tipoCambio, operacionM2, obtenerTipoImpuestoPorClave = obtenerTipoImpuestoPorClave(this))
                    instruccionTotal.append(instruccionM2)
                }
            // The combined instructions go out in a single call after the loop, not row by row.
            insertarPruebaM1(instruccionTotal.toString())
            // Details are read again so the sums below see the values written by the M1/M2
            // instructions.
            val nuevosDetalles = dbExterna.getDetallesCuenta(idCuenta.toLong())
            var subtotalCuenta = BigDecimal.ZERO
            for (detalle in nuevosDetalles) {
                val importeUnit = detalle["cued_importeunitario"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val iva = detalle["cued_ivas"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val ieps = detalle["cued_ieps"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                val cantidad = detalle["cued_cantidad"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                Log.d("importeUnit", "importeUnit: $importeUnit cantidad $cantidad")
                // The stored cued_importeunitario is summed as is; cantidad here is only logged.
                subtotalCuenta = subtotalCuenta.add(importeUnit)
                Log.d("importeUnit", "subtotalCuenta: $subtotalCuenta  ")
                ivass = ivass.add(iva)
                iepss = iepss.add(ieps)
            }
            Log.d("subtotalCuenta", "subtotalCuenta: $subtotalCuenta")
            // With a subtotal of 100, IVA 16, IEPS 0 and combos 50, the total is 166.
            val total = subtotalCuenta.add(ivass).add(iepss).add(subtotalCuentaCombo)
            Log.d("subtotalCuenta", "total: $total")

            var grantotal = total
            var servicioImporte = BigDecimal.ZERO
            var servicioPorcint = 0
            // A null flag counts as 0, which takes the fixed-amount branch.
            val cueServicioPorcint = dbExterna.getServicioPorcint(idCuenta.toLong()) ?: 0
            if (cueServicioPorcint == 1) {
                val (existe, porcentaje) = dbExterna.getServicioPorcentaje2(idCuenta.toLong())
                if (existe && porcentaje > BigDecimal.ZERO) {
                    // The percentage becomes a fraction at four decimals: 10 gives 0.1000, so a
                    // total of 200.00 yields a service charge of 20.00 and a grand total of
                    // 220.00.
                    val porc = porcentaje.divide(BigDecimal(100), 4, RoundingMode.HALF_UP)
                    servicioImporte = total.multiply(porc).setScale(2, RoundingMode.HALF_UP)
                    grantotal = total.add(servicioImporte)
                    servicioPorcint = 1
                }
            } else {
                // The fixed amount is added unchanged, and servicioPorcint stays 0.
                val (existe, importe) = dbExterna.getServicioImporte2(idCuenta.toLong())
                if (existe && importe > BigDecimal.ZERO) {
                    servicioImporte = importe
                    grantotal = total.add(servicioImporte)
                }
            }

            // toPlainString keeps the values out of exponent notation in the stored strings.
            val ok = dbExterna.updateCuentaTotal(
                idCuenta = idCuenta.toLong(),
                subtotal = subtotalCuenta.toPlainString(),
                ivass = ivass.toPlainString(),
                iepss = iepss.toPlainString(),
                total = total.toPlainString(),
                grantotal = grantotal.toPlainString(),
                servicioImporte = servicioImporte.toPlainString(),
                servicioPorcint = servicioPorcint
            )

            // A failed update is only logged; the listener and dismiss still run.
            if (ok) {
                Log.d("ModificarComandas", "¡TODO GUARDADO CORRECTAMENTE! Grantotal: $grantotal")
            } else {
                Log.e("ModificarComandas", "Error al actualizar totales finales")
            }

            // The listener gets both the final list and the deleted items, so it can refresh from
            // either.
            listener?.onGuardarComandasModificadas(listaArticulosFinal, listaArticulosBorrados)
            dismiss()

        } catch (e: Exception) {
            // On error the dialog stays open and the listener is not called.
            Log.e("ModificarComandas", "Error crítico al guardar", e)
            // A save cut short by rotation ends on a detached dialog, which has nothing to show.
            if (isAdded) Toast.makeText(requireContext(), "Error al guardar cambios", Toast.LENGTH_LONG).show()
        } finally {
             // This runs on both success and failure, so the progress indicator never stays up.
             hideLocalProgress()
        }
}
