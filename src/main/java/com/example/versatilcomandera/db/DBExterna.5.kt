package com.example.versatilcomandera.db

import android.content.Context
import com.example.versatilcomandera.data.AreaActivaData
import com.example.versatilcomandera.data.CuentaPorMeseroData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DBExterna {

    /**
     * Returns false when there is no server connection, no row has this cue_id, or cue_cobrada is
     * anything other than 1. A caller cannot tell these cases apart.
     */
    suspend fun verificarCuentaCobrada(cueId: String): Boolean = withContext(Dispatchers.IO) {
        var yaCobrada = false

        connectToDatabaseServidor()?.use { conexion ->
            val query = "SELECT cue_cobrada FROM restcuentas WHERE cue_id = ?"

            conexion.prepareStatement(query).use { statement ->
                statement.setString(1, cueId)

                statement.executeQuery().use { result ->
                    // Si encuentra el registro, lee el valor del campo cue_cobrada
                    if (result.next()) {
                        // JDBC getInt returns 0 for SQL NULL, so a NULL cue_cobrada counts as not
                        // charged.
                        val cobrada = result.getInt("cue_cobrada")

                        // Se considera cobrada si cue_cobrada es igual a 1
                        if (cobrada == 1) {
                            yaCobrada = true
                        }
                    }
                }
            }
        }

        return@withContext yaCobrada
    }


    /**
     * Reads through connectToDatabase, not the server connection used by the other two functions.
     * With no connection it returns an empty list.
     */
    suspend fun getLeerAreasActivas(): List<AreaActivaData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<AreaActivaData>()

        connectToDatabase()?.use { conexion ->
            // Solo áreas con are_status = 1 y are_activa = 1
            val query = "SELECT are_id, are_nombre FROM zzrestareas WHERE are_status = 1 AND are_activa = 1 ORDER BY are_nombre"

            conexion.createStatement().use { statement ->
                statement.executeQuery(query).use { result ->
                    while (result.next()) {
                        // The list keeps the ORDER BY are_nombre order.
                        lista.add(
                            AreaActivaData(
                                nombre = result.getString(2), // are_nombre
                                idarea = result.getInt(1)     // are_id
                            )
                        )
                    }
                }
            }
        }
        return@withContext lista
    }

    /**
     * A value of 0 or less for idmesero or idarearest skips that filter. cobrada is matched
     * exactly against cue_cobrada. With no connection the result is an empty list.
     */
    suspend fun getLeerCuentasPorMesero(
        idmesero: Int,
        idarearest: Int,
        cobrada: Int,
        context: Context
    ): List<CuentaPorMeseroData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<CuentaPorMeseroData>()

        connectToDatabaseServidor()?.use { conexion ->
            // Agregamos el LEFT JOIN para traer el NOMBRE del mesero
            var query = """
            SELECT 
                rc.*,
                ISNULL(ze.empl_nombre, 'SIN ASIGNAR') AS empl_nombre
            FROM restcuentas rc
            LEFT JOIN [versatilvenlocal].[dbo].[zzempleados] ze 
                ON rc.cue_idmesero = ze.empl_id
            WHERE rc.cue_cancelada = 0 AND rc.cue_cobrada = $cobrada
        """.trimIndent()

            // Filtros opcionales por mesero y por área
            if (idmesero > 0) query += " AND rc.cue_idmesero = $idmesero"
            // For example, idmesero = 3 and idarearest = 0 append only " AND rc.cue_idmesero = 3".
            if (idarearest > 0) query += " AND rc.cue_idarearest = $idarearest"

            conexion.createStatement().use { statement ->
                statement.executeQuery(query).use { result ->
                    while (result.next()) {
                        // Numeric columns that are NULL come back as 0 or 0.0 from getInt and
                        // getDouble. String columns come back as null.
                        lista.add(
                            CuentaPorMeseroData(
                                cueId          = result.getString("cue_id"),
                                idsucursal     = result.getInt("cue_idsucursal"),
                                idterminal     = result.getInt("cue_idterminal"),
                                servicioimporte= result.getDouble("cue_servicioimporte"),
                                servicioporciento = result.getString("cue_servicioporciento"),
                                idarearest     = result.getInt("cue_idarearest"),
                                folio          = result.getInt("cue_folio"),
                                fechainicio    = result.getString("cue_fechainicio"),
                                fechafin       = result.getString("cue_fechafin"),
                                personas       = result.getInt("cue_personas"),
                                referencia     = result.getString("cue_referencia"),
                                total          = result.getString("cue_total"),
                                subtotal       = result.getString("cue_subtotal"),
                                servicioporcint= result.getInt("cue_servicioporcint"),
                                grantotal      = result.getString("cue_grantotal"),
                                idmesero       = result.getInt("cue_idmesero"), // ID del mesero
                                empleado       = result.getString("empl_nombre") // Nombre del mesero o 'SIN ASIGNAR'
                            )
                        )
                    }
                }
            }
        }
        return@withContext lista
    }
}
