/*
 * Creates procedure spName from the activity's instruccion, keeps the creation result in
 * exitoCreacion, then executes the procedure and logs the outcome.
 */
package com.example.versatilcomandera

import android.util.Log

import java.sql.SQLException

class PedidoActivityEjecutarInstruccion(private val activity: pedidoActivity, private val spName: String) {
    suspend operator fun invoke() {
        try {
            activity.exitoCreacion = activity.dbExterna.crearProcedimiento(spName, activity.instruccion)
            val exitoEjec = activity.dbExterna.ejecutarProcedimiento(spName)
            // Success needs both a created procedure and a nonzero execution result.
            Log.d("NUBE", if (activity.exitoCreacion && exitoEjec != 0) "SP EXITO: $exitoEjec" else "SP ERROR")
        } catch (e: SQLException) {
            Log.e("NUBE", "SQL Err", e)
        }
    }
}
