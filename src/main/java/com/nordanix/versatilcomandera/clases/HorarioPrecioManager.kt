/*
 * Loads the price schedules with status 1 and an id above 1, ordered by id ascending. The query
 * runs on the IO dispatcher using a connection from the injected provider. Only horp_id and
 * horp_status are copied from each row into a HorarioPrecioData.
 */
package com.nordanix.versatilcomandera.clases

import com.example.versatilcomandera.data.HorarioPrecioData
import java.sql.Connection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HorarioPrecioManager(
    private val connectionProvider: suspend () -> Connection?
) {

    // LeerHorarioNoBase - Lee horarios de precio excepto el horario base (horp_id > 1)
    suspend fun leerHorarioNoBase(): List<HorarioPrecioData> {
        return withContext(Dispatchers.IO) {
            val lista = mutableListOf<HorarioPrecioData>()

            val query = """
                SELECT *
                FROM zzhorariosdeprecio
                WHERE horp_status = 1
                  AND horp_id > 1
                ORDER BY horp_id ASC
            """.trimIndent()

            // A null connection gives an empty list. The connection, statement and result set are
            // each closed by use after reading, so every call consumes the connection it receives.
            connectionProvider()?.use { conn ->
                conn.createStatement().use { st ->
                    st.executeQuery(query).use { rs ->
                        while (rs.next()) {
                            lista.add(
                                HorarioPrecioData(
                                    horpId = rs.getInt("horp_id"),
                                    horpStatus = rs.getInt("horp_status")
                                )
                            )
                        }
                    }
                }
            }

            lista
        }
    }
}
