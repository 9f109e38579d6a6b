/*
 * Opens a MySQL connection to the licence database, taking the server address from the "Licencia"
 * preferences with a built-in fallback, and a fixed port, database name and credentials; the
 * connect call runs under a 10-second timeout.
 */
package com.example.versatilcomandera.db

import android.content.Context

import java.sql.Connection

import kotlinx.coroutines.withTimeout

suspend fun connectToDatabaseLicencia(context: Context): Connection? {
    var con: Connection? = null
    try {
        // The licence server's address is the "licenciaServidor" setting, in preferences of its own that log-out leaves.
        val server = context.getSharedPreferences("Licencia", Context.MODE_PRIVATE)
            .getString("licenciaServidor", null) ?: "203.0.113.10"
        val port = "3306"
        val database = "licencias_db"
        val user = "DB_USER_PLACEHOLDER"
        val password = "DB_PASSWORD_PLACEHOLDER"

        val url = "jdbc:mysql://$server:$port/$database?connectTimeout=10000&characterEncoding=UTF-8"
        Class.forName("com.mysql.jdbc.Driver")
        con = withTimeout(10000) {
            connectToDatabaseLicenciaBlock(url, user, password)
        }

    }catch (e: Exception){
        e.printStackTrace()
    }
    return con
}
