package com.example.versatilcomandera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.sqlserver.SqlServerStandIn

/**
 * The start command (README), not a test: runs the app under Robolectric as a device would,
 * behind the licence, against the SQL Server stand-in with its demo rows, launches the launcher
 * and writes what each screen shows to target/start-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Fixture.configurar()
        SqlServerStandIn.loadDemo()
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        foto(launcher, "start-1-launcher")
        Fixture.esperar { launcher.isFinishing }
        val siguiente = Fixture.siguiente(launcher)!!
        val pantalla = Robolectric.buildActivity(siguiente.asSubclass(android.app.Activity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        foto(pantalla, "start-2-" + siguiente.simpleName)
    }

    private fun foto(activity: android.app.Activity, nombre: String) {
        val vista = activity.window.decorView
        val bitmap = Bitmap.createBitmap(vista.width.coerceAtLeast(1), vista.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        vista.draw(Canvas(bitmap))
        val archivo = File("target/$nombre.png")
        archivo.parentFile.mkdirs()
        archivo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Pantalla: ${archivo.absolutePath}")
    }
}
