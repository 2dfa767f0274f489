/*
 * Starts loading the subscriptions as soon as the view model is built. The result is exposed
 * twice: as events for the profile page, and as a flag for the More item. doOnEvent fires on
 * success and on failure alike, so the flag is posted as true or false whichever way the load
 * ends.
 */
package core.presentation.profile

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cabinet.client.common.base.BaseViewModel
import app.cabinet.client.common.base.EventLiveData
import app.cabinet.client.common.base.collectInto
import app.data.repository.BaseProfileRepository
import ru.valledex.lkkcomu.model.pojo.`in`.profile_subscribes.ProfileSubscribeMes

class ProfileViewModel(profileRepository: BaseProfileRepository, app: Application) : BaseViewModel(app) {

    private val subscribes = EventLiveData<List<ProfileSubscribeMes>>()

    private val moreItemVisible = MutableLiveData<Boolean>()

    /** The More item shows once the subscriptions load, and hides when they fail. */
    init {
        // Because postValue is used, the flag can be set from whatever thread the repository
        // delivers on.
        addDisposable(
            profileRepository.getSubscribes()
                .doOnEvent { _, error -> moreItemVisible.postValue(error == null) }
                .collectInto(subscribes)
        )
    }

    fun getSubscribes(): EventLiveData<List<ProfileSubscribeMes>> = subscribes

    fun moreItemVisibility(): LiveData<Boolean> = moreItemVisible
}
