/*
 * Recalculates the stored prices, amounts and taxes of one account-detail row and turns the result
 * into SQL text instead of running it. Both row functions do the same steps. They skip rows not
 * marked to be charged, take the unit cost with the margin applied, and pass the unit price and
 * line amount to getTrasladoIvaIep. They then round the results to two decimals and format an
 * UPDATE with updateCuentaDetalleM1 or updateCuentaDetalleM2. The M2 path also converts the cost
 * by an exchange rate first. The tax rows come from a caller-supplied suspend lookup, so both row
 * functions must run inside a coroutine.
 */
package com.example.versatilcomandera

import java.math.BigDecimal
import java.math.RoundingMode

/*
 * Row totals of an account's detail, shared by pedidoActivity.guardarPedido and
 * ModificarComandasDialog: the M1 and M2 recalculation of one row with its taxes, the UPDATE
 * statements they build, and the statement that stores the account's subtotal.
 */

fun insertCuentaStr(idCuenta: String, subtotal: String): String {
    // Each value is embedded in quotes; trimIndent strips the shared leading whitespace so the
    // statement starts at column zero.
    return """
    UPDATE restcuentas 
    SET cue_subtotal = '${subtotal}'
    WHERE cue_id = '${idCuenta}';
""".trimIndent()
}

/**
 * Returns either an empty string or one UPDATE for the M2 columns; the tax lookup gets idArticulo
 * and sucursal, which default to the row's own values, while the WHERE clause always uses the
 * row's cued_idarticulo.
 */
suspend fun calcularTotalRenglonM2Base(
    detalle: Map<String, Any?>,
    tipoCambio: BigDecimal,
    monedaOperacion: String,
    idArticulo: Int = (detalle["cued_idarticulo"] as? Number)?.toInt() ?: 0,
    sucursal: Int = (detalle["cued_idsucursal"] as? Number)?.toInt() ?: 0,
    obtenerTipoImpuestoPorClave: suspend (Int, Int) -> List<Map<String, Any?>>
): String {
    val instrRecord = StringBuilder()

    // Only the exact text "1" counts; a missing column or any other value returns the empty
    // string, so callers appending results add nothing for that row.
    val cobrar = detalle["cued_cobrar"]?.toString() == "1"
    if (!cobrar) return instrRecord.toString()

    val idTicket = (detalle["cued_idcuenta"] as? Number)?.toLong() ?: 0L
    val idTemporal = (detalle["cued_idtemporal"] as? Number)?.toInt() ?: 0
    val idArticuloRenglon = (detalle["cued_idarticulo"] as? Number)?.toInt() ?: 0

    val cantidad = detalle["cued_cantidad"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

// 1. Obtener el costo original de M1
    val costoOriginalM1 =
        detalle["cued_costom1"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO

// 2. HACER LAS OPERACIONES DE M1 a M2 (COSTOS)
// Esta variable es el resultado final de las operaciones M1 -> M2
    val costoM2Resultante = when (monedaOperacion.uppercase()) {
        "DIV" ->
            if (tipoCambio > BigDecimal.ZERO) costoOriginalM1.divide(
                tipoCambio,
                6,
                RoundingMode.HALF_UP
            )
            else BigDecimal.ZERO

        "MUL" -> costoOriginalM1.multiply(tipoCambio).setScale(6, RoundingMode.HALF_UP)
        else -> costoOriginalM1
    }

// 3. Obtener el factor de margen (margen / 100 + 1)
    val margenPorcentaje =
        detalle["cued_margen"]?.toString()?.toBigDecimalOrNull()?.divide(BigDecimal(100))
            ?: BigDecimal.ZERO
    // Example: cued_margen 30 gives 0.30 and a factor of 1.30; a missing or non-numeric margin
    // leaves the factor at 1.
    val factorMargen = BigDecimal.ONE.add(margenPorcentaje)

// 4. APLICAR EL FACTOR DE MARGEN AL COSTO M2
// 'costoM2Resultante' ya tiene las operaciones M1 -> M2
    val precioM2Base =
        costoM2Resultante.multiply(factorMargen).setScale(6, RoundingMode.HALF_UP)

// 5. Calcular el importe base
    val importeBase =
        cantidad.multiply(precioM2Base).setScale(6, RoundingMode.HALF_UP)


//OBTENCION DE LOS IMPUESTOS DEL PRODUCTO
    val dtImpuestos = obtenerTipoImpuestoPorClave(idArticulo, sucursal)

    // These stay zero when no tax row matches, so the price and amount then equal the base values.
    var putrasiva = BigDecimal.ZERO
    var putrasiep = BigDecimal.ZERO
    var iutrasiva = BigDecimal.ZERO
    var iutrasiep = BigDecimal.ZERO

    getTrasladoIvaIep(
        dtImpuestos,
        precioM2Base,
        importeBase,
        { putrasiva = it },
        { putrasiep = it },
        { iutrasiva = it },
        { iutrasiep = it }
    )

    // Worked case: cost 100, "DIV" by 20 gives 5.000000; the margin factor 1.30 gives 6.500000;
    // with an IVA of 1.12 and an IEP of 0.52, precio is 8.14.
    val precio = precioM2Base.add(putrasiva).add(putrasiep).setScale(2, RoundingMode.HALF_UP).toString()
    val importe = importeBase.add(iutrasiva).add(iutrasiep).setScale(2, RoundingMode.HALF_UP).toString()
    val preciounitario=precioM2Base.setScale(2, RoundingMode.HALF_UP).toString()
    val importeunitario=importeBase.setScale(2,RoundingMode.HALF_UP).toString()
    // Left unrounded, but each term getTrasladoIvaIep adds is already at scale 2; with no matching
    // taxes this prints "0".
    val ivas = iutrasiva.toString()
    val ieps = iutrasiep.toString()


    // Withholdings are always written as "0" on this path.
    val retisr = "0"
    val retiva = "0"
    val retiep="0"
    instrRecord.append(
        updateCuentaDetalleM2(
            idTicket,
            idTemporal,
            precio,
            importe,
            preciounitario,
            importeunitario,
            ivas,
            ieps,
            retisr,
            retiva,
            retiep,
            idArticuloRenglon
        )
    )

    return instrRecord.toString()
}

/**
 * The text values are quoted and the numeric ids are not; the trailing newline keeps several
 * returned statements apart when callers concatenate them.
 */
fun updateCuentaDetalleM2(
    idCuenta: Long,
    idTemporal: Int,
    precioM2: String,
    importeM2: String,
    precioUnitarioM2: String,
    importeUnitarioM2: String,
    ivaM2: String,
    iepsM2: String,
    retIsrM2: String,
    retIvaM2: String,
    retIepM2: String,
    cued_idarticulo: Int
): String {
    return """
    UPDATE restcuentasdetalle SET
        cued_preciom2 = '${precioM2}',
        cued_importem2 = '${importeM2}',
        cued_preciounitariom2 = '${precioUnitarioM2}',
        cued_importeunitariom2 = '${importeUnitarioM2}',
        cued_ivasm2 = '${ivaM2}',
        cued_iepsm2 = '${iepsM2}',
        cued_retisrm2 = '${retIsrM2}',
        cued_retivam2 = '${retIvaM2}',
        cued_retiepm2 = '${retIepM2}'
    WHERE
        cued_idcuenta = ${idCuenta} AND
        cued_idtemporal = ${idTemporal} AND cued_idarticulo=${cued_idarticulo}
""".trimIndent() + "\n"
}

/**
 * Same flow as the M2 version, but without exchange-rate conversion: the M1 cost is used as is.
 */
suspend fun calcularTotalRenglonM1Base(
    renglon: Map<String, Any?>,
    idArticulo: Int = (renglon["cued_idarticulo"] as? Number)?.toInt() ?: 0,
    sucuNumero: Int = (renglon["cued_idsucursal"] as? Number)?.toInt() ?: 0,
    obtenerTipoImpuesto: suspend (Int, Int) -> List<Map<String, Any?>>
): String {
    val instrRecord = StringBuilder()

    // toInt throws NumberFormatException on non-numeric text such as "1.0"; a missing column means
    // 0 and the row is skipped.
    val cobrar = renglon["cued_cobrar"]?.toString()?.toInt() ?: 0
    if (cobrar != 1) return instrRecord.toString()

    val idTicket = (renglon["cued_idcuenta"] as? Number)?.toLong() ?: 0L
    val idTemporal = (renglon["cued_idtemporal"] as? Number)?.toInt() ?: 0
    val idArticuloRenglon = (renglon["cued_idarticulo"] as? Number)?.toInt() ?: 0

    val cantidad = renglon["cued_cantidad"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    val suscosto = renglon["cued_costom1"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    val factor = BigDecimal.ONE
    val desct =
        renglon["cued_margen"]?.toString()?.toBigDecimalOrNull()?.divide(BigDecimal.valueOf(100))
            ?: BigDecimal.ZERO

    // Example: cost 10 and margin 25 give 10 × 1.25 = 12.500000.
    val preciobase = suscosto.multiply(factor.add(desct)).setScale(6, RoundingMode.HALF_UP)
    // Quantity times cost is taken before the margin, so a quantity of 3 in the case above gives
    // 37.500000.
    val importebase = (cantidad * suscosto)
        .multiply(factor.add(desct)).setScale(6, RoundingMode.HALF_UP)

    // Obtención de impuestos del artículo
    val dtImpuestos = obtenerTipoImpuesto(idArticulo, sucuNumero)

    var putrasiva = BigDecimal.ZERO
    var putrasiep = BigDecimal.ZERO
    var iutrasiva = BigDecimal.ZERO
    var iutrasiep = BigDecimal.ZERO

    getTrasladoIvaIep(
        dtImpuestos,
        preciobase,
        importebase,
        { putrasiva = it },
        { putrasiep = it },
        { iutrasiva = it },
        { iutrasiep = it }
    )

    val precio = preciobase.add(putrasiva).add(putrasiep).setScale(2, RoundingMode.HALF_UP).toString()
    val importe = importebase.add(iutrasiva).add(iutrasiep).setScale(2, RoundingMode.HALF_UP).toString()
    val preciounitario = preciobase.setScale(2, RoundingMode.HALF_UP).toString()
    val importeunitario = importebase.setScale(2, RoundingMode.HALF_UP).toString()
    val ivas = iutrasiva.toString()
    val ieps = iutrasiep.toString()


    val retisr = "0"
    val retiva = "0"
    val retiep= "0"

    instrRecord.append(
        updateCuentaDetalleM1(
            idTicket,
            idTemporal,
            precio,
            importe,
            preciounitario,
            importeunitario,
            ivas,
            ieps,
            retisr,
            retiva,
            retiep,
            idArticuloRenglon
        )
    )

    return instrRecord.toString()
}

/**
 * Makes two passes over the same tax rows, then reports four totals through the setters: per-unit
 * and per-amount sums for the 001/002 group and for the 003 group.
 */
fun getTrasladoIvaIep(
    dtTraslados: List<Map<String, Any?>>,
    precioUnitario: BigDecimal,
    importeUnitario: BigDecimal,
    putrasivaSetter: (BigDecimal) -> Unit,
    putrasiepSetter: (BigDecimal) -> Unit,
    iutrasivaSetter: (BigDecimal) -> Unit,
    iutrasiepSetter: (BigDecimal) -> Unit
) {

    // Variables que representan: "con IEP trasladado"
    var puconieptras = BigDecimal.ZERO   // Precio unitario CON IEP trasladado
    var iuconiepstras = BigDecimal.ZERO  // Importe unitario CON IEP trasladado

    // --- Cálculo con impuesto de claveimpuesto sat = "003" ---
    for (i in 0 until dtTraslados.size) {
        val drTraslado = dtTraslados[i]
        // A missing key becomes the empty string, which neither pass matches, so that row adds
        // nothing.
        val claveImpuestoSatSys = drTraslado["imp_clavesat"]?.toString() ?: ""

        // imp_tasa is read as a percentage: 8 becomes 0.08, and tasaiep becomes 1.08.
        val tasaioctr = drTraslado["imp_tasa"]?.toString()?.toBigDecimalOrNull()
            ?.divide(BigDecimal.valueOf(100))
            ?: BigDecimal.ZERO

        val tasaiep = BigDecimal.ONE.add(tasaioctr)

        // Several "003" rows each add their own base × (1 + rate), so the result is a sum, not a
        // single compounded base.
        if (claveImpuestoSatSys == "003") {
            // Precio e importe unitarios con IEP trasladado
            puconieptras = puconieptras.add(precioUnitario.multiply(tasaiep).setScale(6, RoundingMode.HALF_UP))
            iuconiepstras = iuconiepstras.add(importeUnitario.multiply(tasaiep).setScale(6, RoundingMode.HALF_UP))
        }
    }

    // --- Inicialización de variables ---
    var putrasivax = BigDecimal.ZERO
    var putrasiepx = BigDecimal.ZERO
    var iutrasivax = BigDecimal.ZERO
    var iutrasiepx = BigDecimal.ZERO

    // --- Cálculo de traslados principales ---
    for (i in 0 until dtTraslados.size) {
        val drImpTras = dtTraslados[i]
        // imp_tasaocuota is multiplied as given with no division by 100, unlike imp_tasa above;
        // each product is rounded to two decimals before it is added.
        val tasasola = drImpTras["imp_tasaocuota"]?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val claveImpuestoSat = drImpTras["imp_clavesat"]?.toString() ?: ""

        // Keys other than 001, 002 and 003 fall through and are ignored.
        when (claveImpuestoSat) {
            "001", "002" -> {
                // Si hay IEP trasladado, se usa precio con IEP; si no, precio base
                if (puconieptras > BigDecimal.ZERO) {
                    // Example: base 6.5 with a 003 rate of 8% gives 7.02, and a rate of 0.16 then
                    // yields 1.1232, rounded to 1.12; without a positive 003 base it would be 6.5
                    // × 0.16 = 1.04.
                    putrasivax = putrasivax.add(puconieptras.multiply(tasasola).setScale(2, RoundingMode.HALF_UP))
                    iutrasivax = iutrasivax.add(iuconiepstras.multiply(tasasola).setScale(2, RoundingMode.HALF_UP))
                } else {
                    putrasivax = putrasivax.add(precioUnitario.multiply(tasasola).setScale(2, RoundingMode.HALF_UP))
                    iutrasivax = iutrasivax.add(importeUnitario.multiply(tasasola).setScale(2, RoundingMode.HALF_UP))
                }
            }
            "003" -> {
                // Cálculo normal de IEP
                putrasiepx = putrasiepx.add(precioUnitario.multiply(tasasola).setScale(2, RoundingMode.HALF_UP))
                iutrasiepx = iutrasiepx.add(importeUnitario.multiply(tasasola).setScale(2, RoundingMode.HALF_UP))
            }
        }
    }

    // --- Asignación de resultados ---
    putrasivaSetter(putrasivax)
    // Each setter is called exactly once, after both passes; an empty tax list reports four zeros.
    putrasiepSetter(putrasiepx)
    iutrasivaSetter(iutrasivax)
    iutrasiepSetter(iutrasiepx)
}

/**
 * Same shape as updateCuentaDetalleM2 but writes the unsuffixed M1 columns, matching the row on
 * account, article and temporal id.
 */
fun updateCuentaDetalleM1(
    idCuenta: Long,
    idTemporal: Int,
    precio: String,
    importe: String,
    precioUnitario: String,
    importeUnitario: String,
    ivas: String,
    ieps: String,
    retisr: String,
    retiva: String,
    retiep: String,
    cued_idarticulo: Int
): String {
    return """
    UPDATE restcuentasdetalle SET
        cued_precio = '${precio}',
        cued_importe = '${importe}',
        cued_preciounitario = '${precioUnitario}',
        cued_importeunitario = '${importeUnitario}',
        cued_ivas = '${ivas}',
        cued_ieps = '${ieps}',
        cued_retisr = '${retisr}',
        cued_retiva = '${retiva}',
        cued_retiep = '${retiep}'
    WHERE
        cued_idcuenta = ${idCuenta} AND cued_idarticulo=${cued_idarticulo} AND cued_idtemporal = ${idTemporal}
""".trimIndent() + "\n"
}
