/*
 * Builds a JDBC URL for MySQL or for SQL Server through jTDS from the given parts, loads the
 * matching driver and opens a connection inside a 7-second coroutine timeout. The outcome goes
 * into the "timeOut" flag of the "MyPrefs" preferences: true when the block finishes, false on a
 * timeout or any other error, in which case null is returned.
 */
package com.example.versatilcomandera.db

import android.content.Context
import android.util.Log

import java.sql.Connection
import java.sql.DriverManager
import java.util.Locale

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun connectToDatabaseIfNeeded(
    context: Context,
    motor: String,
    server: String,
    port: String,
    database: String,
    user: String,
    password: String,
): Connection? {
    var con: Connection? = null
    val prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
    try {
        withTimeout(7000) {
            // Matching ignores case, so "MySQL" and "SQLSERVER" are both accepted; any other motor
            // throws, and the general catch turns that into a null result.
            val url = when (motor.lowercase(Locale.ROOT)) {
                "mysql" -> "jdbc:mysql://$server:$port/$database?connectTimeout=10000&characterEncoding=UTF-8"
                "sqlserver" -> "jdbc:jtds:sqlserver://$server:$port;databaseName=$database;loginTimeout=7;characterEncoding=UTF-8;socketKeepAlive=true"
                else -> throw IllegalArgumentException("Motor desconocido: $motor")
            }
            val driver = if (motor.lowercase(Locale.ROOT) == "mysql") "com.mysql.jdbc.Driver" else "net.sourceforge.jtds.jdbc.Driver"
            Class.forName(driver)
            con = DriverManager.getConnection(url, user, password)
            Log.e("Conexión", "Conexión exitosa a la base de datos")
        }
        prefs.edit().putBoolean("timeOut", true).apply()
    } catch (e: TimeoutCancellationException) {
        e.printStackTrace()
        Log.e("Timeout", "Se acabó el tiempo: $e")
        prefs.edit().putBoolean("timeOut", false).apply()

    } catch (e: Exception) {
        e.printStackTrace()
        prefs.edit().putBoolean("timeOut", false).apply()
    }
    return con
}
