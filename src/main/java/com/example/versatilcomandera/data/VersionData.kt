package com.example.versatilcomandera.data

/**
 * The database version stored in the local version table.
 */
data class VersionData(
    val version: String?
)
