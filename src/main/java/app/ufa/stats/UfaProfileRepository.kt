/*
 * Fetches profile subscriptions through UfaLkkApi, using the session inherited from
 * BaseProfileRepository. The other constructor arguments are only forwarded to the base class,
 * which handles everything else.
 */
package app.ufa.stats

import app.data.ApiVersionProvider
import app.data.repository.BaseProfileRepository
import app.domain.AppSettingsProvider
import app.domain.repository.metadata.UiMetadataCachedRepo
import app.domain.resources.UserLocationProvider
import app.storage.prefs.AppPrefsManager
import io.reactivex.Single
import ru.valledex.lkkcomu.data.api.service.ProfileService
import ru.valledex.lkkcomu.model.pojo.`in`.profile_subscribes.ProfileSubscribeMes
import ru.valledex.lkkcomu.ufa.data.api.service.UfaLkkApi

/**
 * Репозиторий для Уфы. Так как имеем своё API для получения подписок, наследуем базового и переопределяем API
 */
class UfaProfileRepository(
    private val ufaLkkApi: UfaLkkApi,
    profileService: ProfileService,
    uiMetadataCachedRepo: UiMetadataCachedRepo,
    sessionProvider: AppSettingsProvider,
    profileResources: UserLocationProvider,
    appPrefsManager: AppPrefsManager,
    apiVersionProvider: ApiVersionProvider
) : BaseProfileRepository(profileService, uiMetadataCachedRepo, sessionProvider, profileResources, appPrefsManager, apiVersionProvider) {

    /**
     * A null data field becomes an empty list, so callers get an empty list instead of null when
     * there are no subscriptions.
     */
    override fun getSubscribes(): Single<List<ProfileSubscribeMes>> =
        ufaLkkApi.getUfaSubsProfile(session)
            .map { it.data ?: emptyList() }

}
