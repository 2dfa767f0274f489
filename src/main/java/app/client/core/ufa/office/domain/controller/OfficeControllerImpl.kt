package app.client.core.ufa.office.domain.controller

import app.client.core.domain.interactor.controller.OfficeController
import app.client.core.domain.interactor.payment.ProviderCodeSource
import app.data.repository.BasePaymentRepository
import app.data.repository.BaseProfileRepository
import app.domain.IconIdProvider
import app.domain.PayButtonTitleSource
import app.domain.repository.AccountRepository
import app.domain.repository.counters.CounterRepository
import app.domain.resources.ProviderSitesProvider
import app.domain.resources.RegistrationStepsProvider
import app.domain.resources.ResourceProvider
import app.ufa.office.OfficeRepository
import ru.valledex.lkkcomu.model.utils.StatsRepository

/** The Ufa office: its six repositories, its five resource providers and its provider code. */
class OfficeControllerImpl(
    val accountRepository: AccountRepository,
    val counterRepository: CounterRepository,
    val statsRepository: StatsRepository,
    val paymentRepository: BasePaymentRepository,
    val profileRepository: BaseProfileRepository,
    val officeRepository: OfficeRepository,
    val payButtonTitleSource: PayButtonTitleSource,
    val iconIdProvider: IconIdProvider,
    val providerSitesProvider: ProviderSitesProvider,
    val registrationStepsProvider: RegistrationStepsProvider,
    val resourceProvider: ResourceProvider,
    val providerCodeSource: ProviderCodeSource
) : OfficeController
