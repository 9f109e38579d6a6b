/*
 * Holds stateless formatting and tax helpers. decimalToStr prints amounts with comma grouping and
 * a period as the decimal separator, and drops the decimals entirely for whole values.
 * getTrasladoIvaIep works out transferred taxes for both a unit price and a unit amount. Taxes
 * whose impClaveSat is 003 are applied to the base first, so that 001 and 002 taxes are then
 * computed on the base plus that tax.
 */
package com.nordanix.versatilcomandera.clases

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object AsortedBase {

    /**
     * Convierte un BigDecimal a String con un formato específico.
     */
    fun decimalToStr(valor: BigDecimal, decimales: Int): String {
        // Verificamos si el BigDecimal tiene decimales.
        val tieneDecimales = valor
            .subtract(valor.setScale(0, RoundingMode.DOWN))
            .abs() > BigDecimal.ZERO

        // Definimos el patrón según la cantidad de decimales (1 a 6)
        val pattern = when (decimales) {
            // With decimales = 2, 12.5 has a fraction and uses ###,##0.00, giving 12.50, while
            // 1234 has none and gives 1,234. A value such as 3.001 also counts as fractional and
            // prints 3.00. Any decimales outside 1..6 always prints with no decimals.
            1 -> if (tieneDecimales) "###,##0.0" else "###,##0"
            2 -> if (tieneDecimales) "###,##0.00" else "###,##0"
            3 -> if (tieneDecimales) "###,##0.000" else "###,##0"
            4 -> if (tieneDecimales) "###,##0.0000" else "###,##0"
            5 -> if (tieneDecimales) "###,##0.00000" else "###,##0"
            6 -> if (tieneDecimales) "###,##0.000000" else "###,##0"
            else -> "###,##0"
        }

        val symbols = DecimalFormatSymbols(Locale.US) // Usamos US para asegurar el punto "."
        val df = DecimalFormat(pattern, symbols)

        // Redondeo HALF_UP
        df.roundingMode = RoundingMode.HALF_UP
        return df.format(valor)
    }

    fun getTrasladoIvaIep(
        traslados: List<TrasladoData>,
        precioUnitario: BigDecimal,
        importeUnitario: BigDecimal
    ): TrasladoIvaIepResult {

        // Paso 1: PU/IU con IEP incluido
        var puConIepTras = BigDecimal.ZERO
        var iuConIepTras = BigDecimal.ZERO
        for (t in traslados) {
            // The factor is 1 plus impTasa/100, so an impTasa of 8 gives 1.08. Dividing by 100
            // always terminates, so divide without a MathContext does not throw here.
            val tasaIep = BigDecimal.ONE.add(t.impTasa.divide(BigDecimal(100)))
            if (t.impClaveSat == "003") {
                puConIepTras = puConIepTras.add(precioUnitario.multiply(tasaIep).setScale(6, RoundingMode.HALF_UP))
                iuConIepTras = iuConIepTras.add(importeUnitario.multiply(tasaIep).setScale(6, RoundingMode.HALF_UP))
            }
        }

        // Paso 2: Acumular traslados
        var puTrasIva = BigDecimal.ZERO
        var puTrasIep = BigDecimal.ZERO
        var iuTrasIva = BigDecimal.ZERO
        var iuTrasIep = BigDecimal.ZERO

        for (t in traslados) {
            val tasaSola = t.impTasa.divide(BigDecimal(100))
            when (t.impClaveSat) {
                "001", "002" -> {
                    // When any 003 tax is present, 001 and 002 taxes use the 003-inclusive base.
                    // For example, with price 100, a 003 rate of 8 and a 001 rate of 16, the tax
                    // is 108.000000 × 0.16 = 17.28 instead of 16.00. Each tax is rounded to 2
                    // places HALF_UP before it is summed.
                    if (puConIepTras.compareTo(BigDecimal.ZERO) > 0) {
                        puTrasIva = puTrasIva.add(puConIepTras.multiply(tasaSola).setScale(2, RoundingMode.HALF_UP))
                        iuTrasIva = iuTrasIva.add(iuConIepTras.multiply(tasaSola).setScale(2, RoundingMode.HALF_UP))
                    } else {
                        puTrasIva = puTrasIva.add(precioUnitario.multiply(tasaSola).setScale(2, RoundingMode.HALF_UP))
                        iuTrasIva = iuTrasIva.add(importeUnitario.multiply(tasaSola).setScale(2, RoundingMode.HALF_UP))
                    }
                }
                "003" -> {
                    puTrasIep = puTrasIep.add(precioUnitario.multiply(tasaSola).setScale(2, RoundingMode.HALF_UP))
                    iuTrasIep = iuTrasIep.add(importeUnitario.multiply(tasaSola).setScale(2, RoundingMode.HALF_UP))
                }
            }
        }

        return TrasladoIvaIepResult(puTrasIva, puTrasIep, iuTrasIva, iuTrasIep)
    }
}
