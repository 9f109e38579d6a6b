package com.example.versatilcomandera.db

import android.util.Log
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna  {

    suspend fun cancelarCuenta(idCuenta: Long, motivo: String): Boolean = withContext(Dispatchers.IO) {
        // A missing connection returns false, while SQL errors are rethrown below, so callers can
        // tell the two cases apart.
        val connection = connectToDatabaseServidor() ?: run {
            Log.e("DBExterna", "No se pudo conectar a la base de datos")
            return@withContext false
        }

        connection.use { conn ->
            try {
                // Escapar comillas simples en el motivo
                val motivoEscapado = motivo.replace("'", "''")

                val sql = """
                UPDATE restcuentas 
                SET 
                    cue_cancelada = 1,
                    cue_motivocancelacion = ?
                WHERE 
                    cue_id = ?
            """.trimIndent()

                Log.d("DBExterna", "Ejecutando cancelación de cuenta: ID=$idCuenta")

                conn.prepareStatement(sql).use { ps ->
                    ps.setString(1, motivoEscapado)
                    ps.setLong(2, idCuenta)

                    val filasActualizadas = ps.executeUpdate()
                    Log.d("DBExterna", "Filas afectadas: $filasActualizadas")

                    // False when no row has this cue_id.
                    return@withContext filasActualizadas > 0
                }
            } catch (e: Exception) {
                Log.e("DBExterna", "Error al cancelar cuenta $idCuenta: ${e.message}", e)
                throw e // Re-lanzamos la excepción
            }
        }
    }

    // =====================
    // SCRIPT BASE (encabezado de la transacción)
    // =====================
    fun iniciarTransaction(spnombre: String): String {
        // Leaves BEGIN, BEGIN TRY and the transaction open. The generated body must go after this,
        // then finalizarTransaction to close them.
        return """
    CREATE PROCEDURE $spnombre
      @xxx INT OUTPUT
    AS
    BEGIN
        SET XACT_ABORT ON
        SET NOCOUNT ON
        BEGIN TRY
            SET TRANSACTION ISOLATION LEVEL SERIALIZABLE
            BEGIN TRANSACTION
""".trimIndent()
    }

    // =====================
    // SCRIPT FINAL (cierre de la transacción)
    // =====================
    fun finalizarTransaction(): String {
        // @xxx ends as 1 only if COMMIT is reached. Otherwise CATCH rolls back any open
        // transaction and sets it to 0 without re-raising, so the caller must check @xxx.
        return """
        COMMIT TRANSACTION
        SET @xxx = 1
    END TRY
    BEGIN CATCH
        IF @@TRANCOUNT > 0
            ROLLBACK TRANSACTION
        SET @xxx = 0
    END CATCH
END
""".trimIndent()
    }

    // =====================
    // 1. SCRIPTS PARA CUENTAS
    // =====================

    /**
     * Datos de encabezado de la cuenta
     */
    data class CuentaHeaderData(
        val cueId: Int,               // ID de la cuenta
        val referencia: String?,
        val personas: Int?,
        val idArea: Int?,
        val servicioImporte: BigDecimal?,
        val servicioPorc: BigDecimal?
    )

}
