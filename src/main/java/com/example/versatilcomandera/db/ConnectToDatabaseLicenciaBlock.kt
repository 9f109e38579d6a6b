/*
 * Opens a JDBC connection to the given URL with an explicit user name and password.
 */
package com.example.versatilcomandera.db

import java.sql.Connection
import java.sql.DriverManager

suspend fun connectToDatabaseLicenciaBlock (url: String,
                                    usuario: String,
                                    contraseña: String
): Connection {
    return DriverManager.getConnection(url, usuario, contraseña)
}
