/*
 * Groups seven mutable string settings in a data class with value-based equality.
 */
package com.example.versatilcomandera.data

data class DBData(
    var servidor: String,
    var puerto: String,
    var usuario: String,
    var contra: String,
    var nombredbservidor: String,
    var nombredb: String,
    var nombremotor: String
)
