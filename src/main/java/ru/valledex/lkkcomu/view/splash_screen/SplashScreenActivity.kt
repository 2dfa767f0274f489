/*
 * Shows the subclass's logo full screen for one second, then starts the main profile activity and
 * finishes itself. Because it finishes, Back from the main screen does not return to the logo.
 */
package ru.valledex.lkkcomu.view.splash_screen

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import ru.valledex.lkkcomu.ufa.view.user_main_screen.UfaUserProfileActivity

/** Shows the logo, then opens the main screen. */
abstract class SplashScreenActivity : AppCompatActivity() {

    /**
     * Each subclass chooses the drawable, which is read once in onCreate.
     */
    abstract fun logoResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logo = ImageView(this).apply { setImageResource(logoResId()) }
        setContentView(logo)
        // The delayed start is posted on the logo view, so it runs on the main thread after
        // SPLASH_MILLIS.
        logo.postDelayed({
            startActivity(Intent(this, UfaUserProfileActivity::class.java))
            finish()
        }, SPLASH_MILLIS)
    }

    private companion object {
        const val SPLASH_MILLIS = 1000L
    }
}
