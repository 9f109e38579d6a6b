/*
 * Picks the dialog for an order article and shows it through the activity's fragment manager. It
 * first asks the external database whether the article has combos, which decides between the combo
 * dialog and the plain variants dialog. Any exception, including one from that database check, is
 * only logged, so no dialog appears.
 */
package com.example.versatilcomandera

import android.util.Log

import com.example.versatilcomandera.data.ArticuloData
import com.example.versatilcomandera.modal.ComboDialogFragment

import unnamed.VariantesDialogFragment

class PedidoActivityAbrirVariantes(private val activity: pedidoActivity, private val selectedArticle: ArticuloData) {
    suspend operator fun invoke() {
        try {
            // Combos open the combo dialog with the variants already chosen for this instance;
            // other articles open the plain variants dialog.
            if (activity.dbExterna.hasCombos(selectedArticle.id)) {
                val fragmentCombo = ComboDialogFragment.newInstance(
                    selectedArticle.id,
                    selectedArticle.nombreCorto ?: "Combo",
                    selectedArticle.idInstanciaUnica
                )
                // The lookup uses the instance id, not the article id. An instance with no stored
                // entry starts the dialog with an empty list instead of null.
                val variantes = activity.comboVariants[selectedArticle.idInstanciaUnica] ?: mutableListOf()
                fragmentCombo.setInitialVariants(variantes)
                fragmentCombo.show(activity.supportFragmentManager, "ComboDialog")
            } else {
                val fragmentVariantes = VariantesDialogFragment.newInstance(
                    selectedArticle.id,
                    selectedArticle.nombreCorto ?: "Artículo"
                )
                fragmentVariantes.show(activity.supportFragmentManager, "VariantesDialog")
            }
        } catch (e: Exception) {
            Log.e("pedidoActivity", "Error validando combo", e)
        }
    }
}
