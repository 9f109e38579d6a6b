package com.example.versatilcomandera

import android.util.Log

import com.example.versatilcomandera.data.ArticuloData
import com.example.versatilcomandera.dialogs.VariantesConSinDialogFragment
import com.example.versatilcomandera.modal.ComboDialogFragment

/**
 * Comprueba si un artículo tiene combos y muestra el DialogFragment correspondiente.
 *
 * - Si tiene combos → muestra ComboDialogFragment con las variantes ya guardadas
 *   para esa instancia del artículo.
 * - Si no tiene combos → muestra VariantesConSinDialogFragment.
 *
 * Cualquier excepción se registra en el log sin mostrar diálogos.
 */
suspend fun pedidoActivity.validarCombo(selectedArticle: ArticuloData) {
    try {
        // Any failure here or while opening either dialog is only logged below, so no dialog
        // appears.
        if (dbExterna.hasCombos(selectedArticle.id)) {
            // TIENE COMBO → Abrir modal de combo
            val articuloNombre = selectedArticle.nombreCorto ?: "Combo"
            ComboDialogFragment.newInstance(
                selectedArticle.id,
                articuloNombre,
                selectedArticle.idInstanciaUnica
            ).apply {
                // Saved variants are keyed by idInstanciaUnica, so repeated lines of the same
                // article keep separate combo choices. An empty list is passed when none are
                // stored.
                setInitialVariants(comboVariants[selectedArticle.idInstanciaUnica] ?: ArrayList())
            }.show(supportFragmentManager, "ComboDialog")
        } else {
            // NO TIENE COMBO → Abrir modal de Con/Sin
            val articuloNombre = selectedArticle.nombreCorto ?: "Artículo"
            VariantesConSinDialogFragment.newInstance(
                selectedArticle.id,
                articuloNombre
            ).show(supportFragmentManager, "VariantesConSinDialog")
        }
    } catch (e: Exception) {
        Log.e("pedidoActivity", "Error validando combo", e)
    }
}
