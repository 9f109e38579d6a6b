package com.example.versatilcomandera.db

import android.content.Context
import com.example.versatilcomandera.data.DepartamentoClasificacionData
import com.example.versatilcomandera.data.EmpleadoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DBExterna {

    suspend fun getAllPermisos(idEmpleado: Int): Set<String> = withContext(Dispatchers.IO) {
        val permisos = mutableSetOf<String>()
        connectToDatabase()?.use { conn ->
            val query = """
                SELECT per_permiso
                FROM zzempleadospermisos
                WHERE per_idempleado = $idEmpleado
            """.trimIndent()

            conn.createStatement().use { st ->
                st.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        permisos.add(rs.getString(1))
                    }
                }
            }
        }
        permisos
    }

    suspend fun getEmpleadosActivos(context: Context): List<EmpleadoData> = withContext(Dispatchers.IO) {
        val lista = mutableListOf<EmpleadoData>()

        connectToDatabase()?.use { conn ->
            val query = "SELECT empl_id, empl_nombre, empl_password, empl_passwordrapido FROM zzempleados WHERE empl_status = 1 ORDER BY empl_nombre ASC"

            conn.createStatement().use { st ->
                st.executeQuery(query).use { rs ->
                    while (rs.next()) {
                        val id = rs.getInt("empl_id")
                        val nombre = rs.getString("empl_nombre") ?: ""
                        val password = rs.getString("empl_password") ?: ""
                        val passwordRapido = rs.getString("empl_passwordrapido") ?: ""
                        lista.add(EmpleadoData(id, nombre, password, passwordRapido))
                    }
                }
            }
        }
        lista
    }

    suspend fun getDepartamentoClasificacionActivos(grupoRestaurant: Int): List<DepartamentoClasificacionData> =
        withContext(Dispatchers.IO) {
            val lista = mutableListOf<DepartamentoClasificacionData>()

            connectToDatabase()?.use { conn ->
                val query = """
                SELECT  fil_consecutivo, fil_id, fil_idfiltros1, fil_nombre, fil_comisionventa,
                        fil_caracterrecibo, fil_nombrecorto, fil_a, fil_r, fil_g, fil_b, fil_bold,
                        fil_White, fil_vernombre, fil_imagen, fil_imagenstretch, fil_posicion,
                        fil_activoenventa, fil_gruporestaurant, fil_status, fil_idobjetoimpuesto,
                        fil_comisiontipo, fil_porcientoespecial, fil_factor3, fil_factor4,
                        fil_factor2, fil_idredondeo
                FROM    zzarticulosclasificacion2
                WHERE   fil_status = 1
                    AND fil_activoenventa = 1
                    AND fil_gruporestaurant = $grupoRestaurant
                ORDER BY fil_posicion
                """.trimIndent()

                conn.createStatement().use { st ->
                    st.executeQuery(query).use { rs ->
                        while (rs.next()) {
                            lista.add(
                                DepartamentoClasificacionData(
                                    consecutivo = rs.getLong("fil_consecutivo"),
                                    id = rs.getInt("fil_id"),
                                    idFiltros1 = rs.getInt("fil_idfiltros1"),
                                    nombre = rs.getString("fil_nombre"),
                                    comisionVenta = rs.getString("fil_comisionventa"),
                                    caracterRecibo = rs.getString("fil_caracterrecibo"),
                                    nombreCorto = rs.getString("fil_nombrecorto"),
                                    a = rs.getInt("fil_a"),
                                    r = rs.getInt("fil_r"),
                                    g = rs.getInt("fil_g"),
                                    b = rs.getInt("fil_b"),
                                    bold = rs.getInt("fil_bold"),
                                    white = rs.getInt("fil_White"),
                                    verNombre = rs.getString("fil_vernombre"),
                                    imagen = rs.getBytes("fil_imagen"),
                                    imagenStretch = rs.getInt("fil_imagenstretch"),
                                    posicion = rs.getInt("fil_posicion"),
                                    activoEnVenta = rs.getInt("fil_activoenventa"),
                                    grupoRestauranteDb = rs.getInt("fil_gruporestaurant"),
                                    status = rs.getInt("fil_status"),
                                    idObjetoImpuesto = rs.getInt("fil_idobjetoimpuesto"),
                                    comisionTipo = rs.getInt("fil_comisiontipo"),
                                    porcientoEspecial = rs.getString("fil_porcientoespecial"),
                                    factor3 = rs.getString("fil_factor3"),
                                    factor4 = rs.getString("fil_factor4"),
                                    factor2 = rs.getString("fil_factor2"),
                                    idRedondeo = rs.getInt("fil_idredondeo")
                                )
                            )
                        }
                    }
                }
            }
            lista
        }

}
