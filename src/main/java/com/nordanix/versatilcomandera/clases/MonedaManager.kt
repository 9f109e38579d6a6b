/*
 * Reads the zzmonedas table through a JDBC connection from the injected suspend provider. Each
 * method runs on Dispatchers.IO, takes a new connection and closes the connection, statement and
 * result set with use. A null connection skips the query, giving an empty list or 0.
 */
package com.nordanix.versatilcomandera.clases

import java.sql.Connection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MonedaManager(private val connectionProvider: suspend () -> Connection?) {

    /**
     * Maps every row whose mon_id equals idMoneda to MonedaData, reading mon_tipocambio as text;
     * the id is written straight into the SQL string.
     */
    suspend fun leerMonedas(idMoneda: Int): List<MonedaData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<MonedaData>()
        val query = """
                SELECT *
                FROM zzmonedas
                WHERE mon_id = $idMoneda
            """.trimIndent()

        connectionProvider()?.use { connection ->
            connection.createStatement().use { stmt ->
                stmt.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        lista.add(
                            MonedaData(
                                rs.getInt("mon_id"),
                                rs.getString("mon_tipocambio"),
                            )
                        )
                    }
                }
            }
        }
        lista
    }

    /**
     * Returns mon_id of the first active row flagged mon_uno, or 0 when none matches; with no
     * ORDER BY, the database picks among several matches.
     */
    suspend fun leerMonedaUnoId(): Int = withContext(Dispatchers.IO) {
        var monedaId = 0
        val query = "SELECT mon_id\nFROM zzmonedas\nWHERE mon_status = 1\n  AND mon_uno = 1"

        connectionProvider()?.use { connection ->
            connection.createStatement().use { stmt ->
                stmt.executeQuery(query).use { rs ->
                    if (rs.next()) {
                        monedaId = rs.getInt("mon_id")
                    }
                }
            }
        }
        monedaId
    }

    /**
     * Same lookup as leerMonedaUnoId, but filtered on the mon_dos flag instead.
     */
    suspend fun leerMonedaDosId(): Int = withContext(Dispatchers.IO) {
        var monedaId = 0
        val query = "SELECT mon_id\nFROM zzmonedas\nWHERE mon_status = 1\n  AND mon_dos = 1"

        connectionProvider()?.use { connection ->
            connection.createStatement().use { stmt ->
                stmt.executeQuery(query).use { rs ->
                    if (rs.next()) {
                        monedaId = rs.getInt("mon_id")
                    }
                }
            }
        }
        monedaId
    }
}
