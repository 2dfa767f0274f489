/*
 * Shared plumbing for screens: fragments inflate a layout, set the bottom navigation, then set up
 * their views, and view models hold Rx subscriptions until they are cleared. A call becomes a
 * Single or Completable, and collectInto or completeInto runs it on the IO scheduler. The result
 * or error is posted as an Event into an EventLiveData. In the fragment, observeEvents splits that
 * Event into onData or onError on the main thread. By default, errors end as a long Snackbar on
 * the host's root view.
 */
package app.cabinet.client.common.base

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import core.navigation.host.NavigationHost
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

/** A tab's own screen: the bottom navigation shows with it. */
interface BottomTabScreen

/** A screen a tab starts with. */
interface RootScreen

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun onSetupView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? NavigationHost)?.setBottomNavigationVisible(this is BottomTabScreen)
        // Runs after the bottom navigation is shown for BottomTabScreen fragments and hidden for
        // others, so setup sees it settled; a host that isn't a NavigationHost is left alone.
        onSetupView()
    }

    open fun onError(throwable: Throwable) {
        showMessage(throwable.message ?: throwable.toString())
    }

    fun showMessage(text: String) {
        // Unlike onViewCreated, this casts the activity outright, so the fragment must be attached
        // to a NavigationHost.
        val rootView = requireActivity().findViewById<View>((requireActivity() as NavigationHost).rootViewId())
        Snackbar.make(rootView, text, Snackbar.LENGTH_LONG).show()
    }

    /** Errors go to onError, data to onData. */
    fun <T> observeEvents(live: EventLiveData<T>, onData: (T) -> Unit = {}) {
        // Bound to the view lifecycle, so the observer goes away with the view, and a new view
        // gets the last Event again.
        live.observe(viewLifecycleOwner) { event ->
            val error = event.error
            @Suppress("UNCHECKED_CAST")
            if (error != null) onError(error) else onData(event.data as T)
        }
    }
}

open class BaseViewModel(app: Application) : AndroidViewModel(app) {
    private val disposables = CompositeDisposable()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        // clear disposes every added subscription, so running calls stop posting once the view
        // model is gone.
        disposables.clear()
    }
}

class SchedulersProvider {
    fun ui(): Scheduler = AndroidSchedulers.mainThread()
}

/** Either the data of a call or its error. */
class Event<T>(val data: T?, val error: Throwable?)

class EventLiveData<T> : MutableLiveData<Event<T>>()

/** Delivers each value once, to one observer. */
class SingleLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        // Also reached by postValue, which LiveData hands on to setValue on the main thread, so
        // posted values set the flag too.
        pending.set(true)
        super.setValue(value)
    }
}

/** Runs the call off the main thread and posts its result or error. */
fun <T> Single<T>.collectInto(live: EventLiveData<T>): Disposable =
    subscribeOn(Schedulers.io()).subscribe({ live.postValue(Event(it, null)) }, { live.postValue(Event(null, it)) })

fun Completable.completeInto(live: EventLiveData<Unit>): Disposable =
    subscribeOn(Schedulers.io()).subscribe({ live.postValue(Event(Unit, null)) }, { live.postValue(Event(null, it)) })
