package com.example.versatilcomandera.db

import android.content.Context
import com.example.versatilcomandera.data.AreaData
import com.example.versatilcomandera.data.CuentaDetalleData
import com.example.versatilcomandera.data.EmpleadoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Consultas a la base de datos externa: empleados activos, detalle de una cuenta
 * y áreas con cuentas abiertas. Cada consulta se ejecuta en el dispatcher de IO.
 */
class DBExterna {

    suspend fun getEmpleadosActivosConPasswordRapido(empl_passwordrapido: String, context: Context): List<EmpleadoData> = withContext(Dispatchers.IO) {

        val empleadosList = mutableListOf<EmpleadoData>()

        val conexion = connectToDatabase()

        // With no connection the method returns an empty list, the same result as no matching
        // employee.
        conexion?.use {
            // Only employees with status 1 are matched; several may share one quick password, so
            // every match is returned.
            val query = "SELECT empl_id, empl_nombre, empl_password, empl_passwordrapido FROM zzempleados WHERE empl_status = 1 AND empl_passwordrapido = ?"
            it.prepareStatement(query).use { statement ->
                statement.setString(1, empl_passwordrapido)
                statement.executeQuery().use { resultSet ->
                    while (resultSet.next()) {
                        val empleado = EmpleadoData(
                            empl_id = resultSet.getInt(1),
                            empl_nombre = resultSet.getString(2),
                            empl_password = resultSet.getString(3),
                            empl_passwordrapido = resultSet.getString(4)
                        )
                        empleadosList.add(empleado)
                    }
                }
            }
        }

        return@withContext empleadosList
    }

    // Lee las líneas de detalle de una cuenta, en el orden de captura
    suspend fun getLeerCuentaDetalle(idcuenta: String): List<CuentaDetalleData> =
        withContext(Dispatchers.IO) {

            val lista = mutableListOf<CuentaDetalleData>()

            // Reads from the server connection, not the one used for employees.
            val conexion = connectToDatabaseServidor()

            conexion?.use { con ->

                val query = """
            SELECT 
                cued_idcuenta, 
                cued_idarticulo, 
                cued_idtemporal,
                cued_descripcion, 
                cued_cantidad, 
                cued_precio,
                cued_importe
            FROM restcuentasdetalle
            WHERE cued_idcuenta = ?
            ORDER BY cued_comanda, cued_posicion, cued_subposicion
        """.trimIndent()

                con.prepareStatement(query).use { st ->
                    st.setString(1, idcuenta)
                    st.executeQuery().use { rs ->

                        while (rs.next()) {

                            // A null description becomes empty, so both prefix flags end up false
                            // instead of failing.
                            val descripcion = rs.getString("cued_descripcion") ?: ""
                            // Lógica de detección por el prefijo de la descripción
                            val esMD = descripcion.startsWith("**")
                            // Prefix checks are case-sensitive and "CON " and "SIN " need the
                            // trailing space, so "con queso" or "SINQUESO" is not flagged as a
                            // modifier.
                            val esModificador = descripcion.startsWith(">>") || descripcion.startsWith("CON ") || descripcion.startsWith("SIN ")

                            // Null quantity, price or amount are stored as "0" and "0.00" strings;
                            // the two unnamed false arguments are positional and depend on the
                            // constructor's parameter order.
                            lista.add(
                                CuentaDetalleData(
                                    cued_idcuenta = rs.getInt("cued_idcuenta"),
                                    cued_idarticulo = rs.getInt("cued_idarticulo"),
                                    cued_idtemporal = rs.getInt("cued_idtemporal"),
                                    cued_descripcion = descripcion,
                                    cued_cantidad = rs.getString("cued_cantidad") ?: "0",
                                    cued_precio = rs.getString("cued_precio") ?: "0.00",
                                    cued_importe = rs.getString("cued_importe") ?: "0.00",
                                    isMostrandoDescripcionDetallada = esMD,
                                    false,
                                    false,
                                    esModificador
                                )
                            )
                        }
                    }
                }
            }

            lista
        }

    suspend fun getLeerAreasDiferentes(
        idmesero: Int,
        context: Context
    ): List<AreaData> = withContext(Dispatchers.IO) {

        val lista = mutableListOf<AreaData>()

        // Usa la conexión del servidor
        val conexion = connectToDatabaseServidor()

        conexion?.use { con ->

            // Query base
            val sb = StringBuilder(
                """
            SELECT DISTINCT cue_idarearest
            FROM restcuentas
            WHERE cue_cancelada = 0 AND cue_cobrada = 0
        """.trimIndent()
            )

            // Filtro por mesero
            if (idmesero > 0) {
                // Appended only for positive ids, so 0 or a negative id lists areas with open
                // accounts for every waiter.
                sb.append(" AND cue_idmesero = $idmesero")
            }

            // Must stay the last clause, after the optional waiter filter, or the SQL would put a
            // condition after ORDER BY.
            sb.append(" ORDER BY cue_idarearest")

            val query = sb.toString()

            con.createStatement().use { st ->
                st.executeQuery(query).use { rs ->

                    while (rs.next()) {
                        // DISTINCT gives each area once, in ascending id order.
                        lista.add(
                            AreaData(
                                idarea = rs.getInt(1)
                            )
                        )
                    }
                }
            }
        }

        return@withContext lista
    }
}
