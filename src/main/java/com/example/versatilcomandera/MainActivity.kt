/*
 * Shows a two-stage splash and then routes on: one coroutine in onCreate waits, swaps the logo for
 * the final container, waits again, reads the stored user type and opens the next screen.
 */
package com.example.versatilcomandera

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.versatilcomandera.databinding.ActivityMainBinding
import com.example.versatilcomandera.db.DBHelper
import com.example.versatilcomandera.db.TipoUsuarioManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Splash screen: shows the logo, then its final image and text, then opens chooseUser while no
 * user type is stored, else Login.
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Hidden at first so that only the logo shows for the first 1500 ms.
        binding.finalContainer.visibility = View.GONE
        // lifecycleScope cancels this coroutine if the activity is destroyed during the delays, so
        // no next screen opens in that case.
        lifecycleScope.launch {
            delay(1500)
            binding.splashLogo.visibility = View.GONE
            binding.finalContainer.visibility = View.VISIBLE
            delay(1500)
            val tipoUsuario = TipoUsuarioManager(DBHelper(this@MainActivity)).getTipoUsuarioData()
            val siguiente = if (tipoUsuario == null) chooseUser::class.java else Login::class.java
            startActivity(Intent(this@MainActivity, siguiente))
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish()
        }
    }
}
