package com.example.versatilcomandera.auth

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.versatilcomandera.modal.AutorizarPermisoDialog

fun AppCompatActivity.pedirAutorizacionPermiso(
    perm: RestPerm,
    title: String,
    message: String,
    onGranted: () -> Unit
): AutorizarPermisoDialog {
    // The key is per permission, so requests for different permissions keep separate listeners,
    // while a repeat request for the same permission replaces the earlier listener.
    val reqKey = "auth_result_${perm.key}"

    // Registra el listener para el resultado del modal
    supportFragmentManager.setFragmentResultListener(reqKey, this) { _, bundle ->
        val ok = bundle.getBoolean("granted", false)
        // A result without "granted" counts as denied; the listener is cleared either way.
        if (ok) onGranted()
        // Limpia el listener: solo atiende un resultado
        supportFragmentManager.clearFragmentResultListener(reqKey)
    }

    // Muestra el modal DESPUÉS de registrar el listener; it is handed back so the caller can hear it close
    return AutorizarPermisoDialog
        .newInstance(perm.key, title, message)
        .also { it.show(supportFragmentManager, "autorizar_permiso") }
}

// Permite llamarlo desde Fragments:
fun Fragment.pedirAutorizacionPermiso(
    perm: RestPerm,
    title: String,
    message: String,
    onGranted: () -> Unit
) {
    (requireActivity() as AppCompatActivity)
        .pedirAutorizacionPermiso(perm, title, message, onGranted)
}
