package com.example.versatilcomandera

import android.widget.Toast
import androidx.lifecycle.lifecycleScope

import com.example.versatilcomandera.adapter.DepartamentosAdapter
import com.example.versatilcomandera.data.DepartamentoClasificacionData

import kotlinx.coroutines.launch

class DepaClickListener(
    private val activity: pedidoActivity
) : DepartamentosAdapter.OnDepaClickListener {

    override fun onDepaClick(depa: DepartamentoClasificacionData) {
        // The load runs in lifecycleScope, so it is cancelled when the activity is destroyed. On
        // any error the list keeps what it showed and a toast tells why.
        activity.lifecycleScope.launch {
            try {
                // Obtener artículos del departamento desde DB externa
                val articulos = activity.dbExterna.getArticulos(depa.filId)

                // Actualizar adaptador con los artículos
                activity.articulosAdapter.updateData(articulos)

                // Asegurarse de que el RecyclerView de artículos esté asignado
                activity.rvRight.adapter = activity.articulosAdapter

            } catch (e: Exception) {
                Toast.makeText(activity, "Error al cargar artículos: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }
}
