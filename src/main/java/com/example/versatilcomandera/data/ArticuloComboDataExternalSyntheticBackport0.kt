package com.example.versatilcomandera.data

/**
 * Declares no members; only a no-argument constructor is shown.
 */
class `ArticuloComboData$$ExternalSyntheticBackport0` /* synthetic */ constructor()
