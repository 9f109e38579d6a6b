/*
 * Screen where the user picks a user type, either MESERO or HOSTESS. Each of the two buttons
 * stores its type through TipoUsuarioManager, which is backed by a DBHelper built in onCreate. It
 * then shows an InfoDialogFragment confirming the choice. The toolbar becomes the support action
 * bar, with an up arrow and an empty title. The manager is created before the listeners are set,
 * so it exists before any tap can reach it.
 */
package com.example.versatilcomandera

import android.content.Intent
import android.os.Bundle

import com.example.versatilcomandera.databinding.ActivityChooseUserBinding
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.TipoUsuarioManager
import com.example.versatilcomandera.helpers.SystemBarsHelper
import com.example.versatilcomandera.modal.InfoDialogFragment

class chooseUser : BaseActivity() {

    private lateinit var binding: ActivityChooseUserBinding
    private lateinit var tipoUsuarioManager: TipoUsuarioManager
    private lateinit var dbHelper: DBHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChooseUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Establecer colores fill para status bar y navigation bar
        SystemBarsHelper.applyWhiteSystemBars(window)
        // Configurar el Toolbar como ActionBar
        setSupportActionBar(binding.toolbar)
        // Habilitar la funcion del boton "up"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Quitar el titulo de la barra de accion
        title = ""

        dbHelper = DBHelper(this)
        // Both button handlers go through this manager, so it must be assigned here before any
        // click arrives.
        tipoUsuarioManager = TipoUsuarioManager(dbHelper)

        binding.btnMesero.setOnClickListener {
            registrarYMostrarDialogo("MESERO", "SE REGISTRO EL TIPO DE USUARIO COMO MESERO")
        }

        binding.btnHostess.setOnClickListener {
            registrarYMostrarDialogo("HOSTESS", "SE REGISTRO EL TIPO DE USUARIO COMO HOSTESS")
        }
    }

    // Funcion que manda a resgistrar y mostrar mensaje
    private fun registrarYMostrarDialogo(tipoUsuario: String, mensaje: String) {
        // The type is stored before the dialog is built, so the confirmation only appears after
        // registration returns. Every tap registers again, including a repeated tap on the same
        // type.
        tipoUsuarioManager.registerTipoUsuario(tipoUsuario)
        val Customdialog = InfoDialogFragment.newInstance(mensaje)
        // Both buttons show their dialog under this same tag.
        Customdialog.show(supportFragmentManager, "custom_dialog_tag")
    }

    /**
     * Starts the Login activity on top of this one without finishing it, so back returns here.
     */
    fun irLogin() {
        val i = Intent(this, Login::class.java)
        startActivity(i)
    }
}
