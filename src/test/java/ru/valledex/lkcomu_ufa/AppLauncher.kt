/*
 * Starts the app as from the launcher and waits until the pay button is enabled and the More
 * navigation item exists. It then prints the distinct non-blank texts on screen and writes a PNG
 * of the window to target/main-screen.png.
 */
package ru.valledex.lkcomu_ufa

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Button
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start command: the app from its launcher to the main screen, against the stub. */
class AppLauncher : LkkTest() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun start() {
        val main = launchMain()
        waitUntil { main.findViewById<Button>(R.id.infoPayButton)?.isEnabled == true && main.findViewById<android.view.View>(R.id.nav_main_more) != null }
        val root = main.window.decorView
        println("Main screen shows: " + texts(root).filter { it.isNotBlank() }.distinct())
        // Native graphics mode lets draw render real pixels, and the bitmap takes the decor view's
        // laid-out size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }
}
