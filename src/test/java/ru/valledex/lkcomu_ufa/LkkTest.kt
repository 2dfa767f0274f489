package ru.valledex.lkcomu_ufa

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.valledex.lkkcomu.ufa.view.splash_screen.UfaSplashScreenActivity
import ru.valledex.lkkcomu.ufa.view.user_main_screen.UfaUserProfileActivity
import stubs.LkkStub
import java.time.Duration

/** Runs the app under Robolectric against a fresh stub of the LKK server. */
@RunWith(RobolectricTestRunner::class)
abstract class LkkTest : KoinComponent {
    lateinit var stub: LkkStub
    lateinit var mainController: ActivityController<UfaUserProfileActivity>

    @Before
    fun startStub() {
        stub = (running ?: LkkStub().start().also { running = it }).apply { reset() }
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    fun stopStub() {
        running?.stop()
        running = null
    }

    /** Starts from the launcher and follows the splash to the main screen. */
    fun launchMain(): UfaUserProfileActivity {
        val splash = Robolectric.buildActivity(UfaSplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(UfaUserProfileActivity::class.java.name, next.component?.className)
        mainController = Robolectric.buildActivity(UfaUserProfileActivity::class.java, next).setup()
        return mainController.get()
    }

    /** Lets the main thread and the calls to the stub run until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** All the texts that a view shows. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        var running: LkkStub? = null
    }
}
