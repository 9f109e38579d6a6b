/*
 * Pairs a client number with its password; neither has a default.
 */
package com.example.versatilcomandera.data

data class ClienteData(
    val numCliente: Int,
    val passCliente: String
)
