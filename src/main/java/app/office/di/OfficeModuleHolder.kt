/*
 * Builds a Koin module that registers the office and payment dependencies of the UFA variant, and
 * exposes it through a static getter for Java callers. Every registration is a factory, so each
 * lookup builds a new instance whose constructor arguments are resolved by type from the
 * requesting scope. The controller and interactor are registered under their factories' declared
 * return types. The provider code and redirect sources are registered explicitly under their
 * interface types.
 */
package app.office.di

import app.client.core.domain.interactor.controller.OfficeController
import app.client.core.domain.interactor.office.OfficeInteractor
import app.client.core.domain.interactor.payment.PaymentRedirectSource
import app.client.core.domain.interactor.payment.ProviderCodeSource
import app.client.core.ufa.office.domain.controller.OfficeControllerImpl
import app.office.ufa.UfaOfficeInteractor
import app.ufa.payment.UfaPaymentRedirector
import app.ufa.payment.UfaProviderCode
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

object OfficeModuleHolder {

    /**
     * Built once when the holder object initializes, so every call to the getter returns the same
     * module instance.
     */
    private val officeModule = module(false, false, OfficeModuleDefinition)

    @JvmStatic
    fun getOfficeModule() = officeModule

    private object OfficeModuleDefinition : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            with(module) {
                // Registered under OfficeController because that is the factory's declared return
                // type, so callers must request that interface rather than the implementation.
                factory(definition = OfficeControllerFactory)
                //Interactor
                factory(definition = OfficeInteractorFactory)

                factory<ProviderCodeSource>(definition = UfaProviderCodeFactory)
                factory<PaymentRedirectSource>(definition = PaymentRedirectFactory)

            }
        }

        object OfficeControllerFactory : Function2<Scope, DefinitionParameters, OfficeController> {
            override fun invoke(p1: Scope, p2: DefinitionParameters): OfficeController {
                // Each of the twelve arguments is resolved by type from the scope, so a missing
                // definition for any of them fails this factory when a controller is requested.
                return OfficeControllerImpl(
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get(),
                    p1.get()
                )
            }
        }

        object OfficeInteractorFactory : Function2<Scope, DefinitionParameters, OfficeInteractor> {
            override fun invoke(p1: Scope, p2: DefinitionParameters): OfficeInteractor {
                return UfaOfficeInteractor(
                    p1.get(),
                    p1.get()
                )
            }
        }

        object UfaProviderCodeFactory : Function2<Scope, DefinitionParameters, ProviderCodeSource> {
            override fun invoke(p1: Scope, p2: DefinitionParameters): ProviderCodeSource {
                return UfaProviderCode()
            }
        }

        object PaymentRedirectFactory : Function2<Scope, DefinitionParameters, PaymentRedirectSource> {
            override fun invoke(p1: Scope, p2: DefinitionParameters): PaymentRedirectSource {
                return UfaPaymentRedirector(
                    p1.get(),
                    p1.get()
                )
            }
        }
    }
}
