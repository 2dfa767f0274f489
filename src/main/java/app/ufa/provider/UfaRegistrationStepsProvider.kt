/*
 * Supplies no registration steps, since getRegistrationSteps returns an empty list on every call
 * and never null.
 */
package app.ufa.provider

import app.domain.resources.RegistrationStepsProvider
import ru.valledex.lkkcomu.domain.entity.registration.Registration

class UfaRegistrationStepsProvider : RegistrationStepsProvider {

    override fun getRegistrationSteps(): List<Registration> {
        return emptyList()
    }
}
