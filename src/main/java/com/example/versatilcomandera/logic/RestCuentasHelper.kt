/*
 * Builds SQL statements as strings for the restconsecutivos counters and the restcuentas account
 * table. Nothing runs here, and callers execute the returned text. Text values are escaped by
 * doubling single quotes, while numeric parameters are inserted unquoted.
 */
package com.example.versatilcomandera.logic

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Funciones para construir las sentencias SQL de restcuentas y restconsecutivos.
 */
object RestCuentasHelper {

    // Escapa comillas simples para usar el valor dentro de un literal SQL
    private fun sqlText(value: String): String = value.replace("'", "''")

    /**
     * Both counter updates target only the row with con_id = 1 and overwrite the stored value with
     * the given number rather than incrementing it.
     */
    fun updateSiguienteCuentaFolioStr(nuevoFolio: Int): String =
        "UPDATE restconsecutivos SET con_cuentafolio = $nuevoFolio WHERE con_id = 1;"
    fun updateSiguienteCuentaComandaStr(nuevoFolio: Int): String =
        "UPDATE restconsecutivos SET con_comandafolio = $nuevoFolio WHERE con_id = 1;"

    /**
     * The defaults describe a newly opened account: all amounts are zero, it is not charged, not
     * cancelled, and has an empty cancellation reason.
     */
    fun insertCuentaStr(
        idCuenta: Long,
        idSucursal: Int,
        idTerminal: Int,
        folio: Int,
        personas: Int,
        referencia: String,
        tipoCuenta: String,
        idAreaRest: Int,
        idMesa: Int,
        idCliente: Int,
        idMesero: Int,
        subtotal: String = "0",
        iva: String = "0",
        impuestos: String = "0",
        total: String = "0",
        granTotal: String = "0",
        idMoneda: Int,
        tipoCambio: String,
        cobrada: Int = 0,
        servicioPorcInt: Int = 0,
        servicioPorcStr: String = "0",
        servicioImpInt: Int = 0,
        servicioImpStr: String = "0",
        cancelada: Int = 0,
        motivoCancel: String = ""
    ): String {
        // Both cue_fechainicio and cue_fechafin get the same device-local timestamp, taken when
        // the string is built, with second precision and no time zone.
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val fechaInicio = LocalDateTime.now()

        // Amounts are passed as strings and written quoted, so a subtotal of 12.50 becomes
        // '12.50'. A referencia such as Bar's becomes 'Bar''s'. trimIndent strips the shared
        // leading indentation of the statement.
        return """
        INSERT INTO restcuentas (
            cue_id, cue_idsucursal, cue_idterminal,
            cue_folio, cue_fechainicio, cue_fechafin,
            cue_personas, cue_referencia, cue_tipocuenta,
            cue_idarearest, cue_idmesa, cue_idcliente, cue_idmesero,
            cue_subtotal, cue_iva, cue_impuestos, cue_total, cue_grantotal,
            cue_idmoneda, cue_tipocambio,
            cue_cobrada, cue_servicioporcint, cue_servicioporciento,
            cue_servicioimpoint, cue_servicioimporte,
            cue_cancelada, cue_motivocancelacion
        ) VALUES (
            ${idCuenta}, ${idSucursal}, ${idTerminal},
            ${folio}, '${fechaInicio.format(fmt)}', '${fechaInicio.format(fmt)}',
            ${personas}, '${sqlText(referencia)}', '${sqlText(tipoCuenta)}',
            ${idAreaRest}, ${idMesa}, ${idCliente}, ${idMesero},
            '${sqlText(subtotal)}', '${sqlText(iva)}', '${sqlText(impuestos)}', '${sqlText(total)}', '${sqlText(granTotal)}',
            ${idMoneda}, '${sqlText(tipoCambio)}',
            ${cobrada}, ${servicioPorcInt}, '${sqlText(servicioPorcStr)}',
            ${servicioImpInt}, '${sqlText(servicioImpStr)}',
            ${cancelada}, '${sqlText(motivoCancel)}'
        );
        """.trimIndent()
    }

}
