/*
 * Starts Koin when the process creates the application, then declares the graph it serves. The
 * graph holds one Retrofit, built from a base URL string resource, and service interfaces created
 * from it, along with preferences storage, repositories, resource providers and view models. Most
 * entries are singles, built lazily on first request and then shared for the whole process, while
 * view models are created per owner. Each constructor argument comes from get(), which resolves it
 * by parameter type, so every type needed must be declared in one of the two loaded modules.
 */
package ru.valledex.lkkcomu

import android.app.Application
import app.cabinet.client.common.base.SchedulersProvider
import app.cabinet.client.common.features.info.base.InfoViewModel
import app.cabinet.client.common.features.offices.OfficesViewModel
import app.cabinet.client.data.prefs.AppPreferences
import app.cabinet.client.domain.flow.AppRouter
import app.cabinet.client.domain.flow.payment.PaymentInteractor
import app.cabinet.client.flavor.region.screens.payment.PaymentViewModel
import app.client.core.data.AuthorizationRepository
import app.data.ApiVersionProvider
import app.data.cache.MesStatsCacheProvider
import app.data.repository.BasePaymentRepository
import app.data.repository.BaseProfileRepository
import app.domain.AppSettingsProvider
import app.domain.IconIdProvider
import app.domain.PayButtonTitleSource
import app.domain.office.DeviceLocationProvider
import app.domain.office.OfficeLocationProvider
import app.domain.repository.AccountRepository
import app.domain.repository.counters.CounterRepository
import app.domain.repository.metadata.UiMetadataCachedRepo
import app.domain.resources.CountersResources
import app.domain.resources.ProviderSitesProvider
import app.domain.resources.RegistrationStepsProvider
import app.domain.resources.ResourceProvider
import app.domain.resources.UserLocationProvider
import app.office.di.OfficeModuleHolder
import app.storage.prefs.AppPrefsManager
import app.ufa.office.OfficeRepository
import app.ufa.provider.PayButtonTitleProvider
import app.ufa.provider.UfaIconIdProvider
import app.ufa.provider.UfaProviderSitesProvider
import app.ufa.provider.UfaRegistrationStepsProvider
import app.ufa.provider.UfaResourceProvider
import app.ufa.stats.UfaAccountRepository
import app.ufa.stats.UfaCountersRepository
import app.ufa.stats.UfaOfficeRepository
import app.ufa.stats.UfaPaymentRepository
import app.ufa.stats.UfaProfileRepository
import app.ufa.stats.UfaStatsRepository
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import core.presentation.profile.ProfileViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.valledex.lkcomu_ufa.R
import ru.valledex.lkkcomu.model.utils.StatsRepository
import app.storage.AccountRepository as CurrentAccount

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            // Both modules load into one graph, so definitions in each can resolve types that the
            // other declares.
            modules(OfficeModuleHolder.getOfficeModule(), appModule)
        }
    }
}

/**
 * Resolves the shared Retrofit and has it build an implementation of T. The reified T keeps the
 * class at run time, which create needs.
 */
private inline fun <reified T> Scope.api(): T = get<Retrofit>().create(T::class.java)

/** Everything but the office's own parts: network, storage, repositories, providers, screens. */
val appModule = module {
    // The converter maps underscored JSON names to camelCase properties, so sm_balance fills
    // smBalance and nn_ls fills nnLs. The RxJava2 adapter lets service methods return Single.
    single {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    // Each service interface gets one implementation for the process, and every one of them shares
    // this Retrofit and its base URL.
    single { api<ru.valledex.lkkcomu.data.api.service.LkkApi>() }
    single { api<ru.valledex.lkkcomu.data.api.service.UiMetadataApi>() }
    single { api<ru.valledex.lkkcomu.data.api.service.ProfileService>() }
    single { api<ru.valledex.lkkcomu.ufa.data.api.service.UfaLkkApi>() }
    single { api<ru.valledex.lkkcomu.ufa.data.api.service.UfaCountersApi>() }
    single { api<ru.valledex.lkkcomu.ufa.data.api.service.UfaStatsApi>() }
    single { api<ru.valledex.lkkcomu.ufa.data.api.service.UfaPaymentRedirectService>() }
    single { api<ru.valledex.lkkcomu.ufa.data.service.OfficeService>() }

    // binds also registers this one AppPrefsManager under the three interfaces, so all of them use
    // the same preferences. It still resolves as AppPrefsManager itself, which the tests rely on.
    single { AppPrefsManager(androidContext()) } binds arrayOf(AppSettingsProvider::class, AppPreferences::class, AuthorizationRepository::class)
    // CurrentAccount is the import alias of app.storage.AccountRepository, not the
    // app.domain.repository.AccountRepository registered below. Its get() resolves the
    // AppPrefsManager.
    single { CurrentAccount(get()) }
    // One location provider instance answers under both the office and the user location
    // interfaces.
    single { DeviceLocationProvider(androidContext()) } binds arrayOf(OfficeLocationProvider::class, UserLocationProvider::class)
    single { ApiVersionProvider() }
    single { MesStatsCacheProvider() }
    single { UiMetadataCachedRepo() }
    single { CountersResources(androidContext()) }

    // Repositories are registered only under their interface types, so other constructors must ask
    // for the interface; asking get() for the Ufa class would not resolve.
    single<AccountRepository> { UfaAccountRepository(get(), get(), get(), get(), get(), get(), get()) }
    single<CounterRepository> { UfaCountersRepository(get(), get(), get(), get()) }
    single<StatsRepository> { UfaStatsRepository(get()) }
    single<BasePaymentRepository> { UfaPaymentRepository(get(), get(), get()) }
    single<BaseProfileRepository> { UfaProfileRepository(get(), get(), get(), get(), get(), get(), get()) }
    single<OfficeRepository> { UfaOfficeRepository(get(), get()) }

    single<PayButtonTitleSource> { PayButtonTitleProvider(androidContext()) }
    single<IconIdProvider> { UfaIconIdProvider() }
    single<ProviderSitesProvider> { UfaProviderSitesProvider(androidContext()) }
    single<RegistrationStepsProvider> { UfaRegistrationStepsProvider() }
    single<ResourceProvider> { UfaResourceProvider(androidContext()) }

    single { SchedulersProvider() }
    single { AppRouter() }
    single { PaymentInteractor(androidContext(), get(), get(), get(), get(), get(), get()) }

    // A viewModel entry yields one instance per ViewModelStore owner. ProfileFragment asks with
    // the activity as owner, so fragments of one activity share one instance.
    viewModel { PaymentViewModel(get(), get(), get(), get(), androidApplication()) }
    viewModel { InfoViewModel(get(), get(), androidApplication()) }
    viewModel { OfficesViewModel(get(), get(), androidApplication()) }
    viewModel { ProfileViewModel(get(), androidApplication()) }
}
