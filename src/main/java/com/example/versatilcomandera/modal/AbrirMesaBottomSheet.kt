package com.example.versatilcomandera.modal

/**
 * Declared with no body, constructor parameters or members.
 */
class AbrirMesaBottomSheet
