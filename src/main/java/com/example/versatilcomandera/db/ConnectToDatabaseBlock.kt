/*
 * Opens a JDBC connection to the given URL with the user and password held in a DBData.
 */
package com.example.versatilcomandera.db

import com.example.versatilcomandera.data.DBData

import java.sql.Connection
import java.sql.DriverManager

suspend fun connectToDatabaseBlock (url: String,
                                    p: DBData
): Connection {
    return DriverManager.getConnection(url, p.usuario, p.contra)
}
