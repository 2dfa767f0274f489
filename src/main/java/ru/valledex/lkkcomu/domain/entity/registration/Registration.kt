/*
 * A registration step with no members; RegistrationStepsProvider returns lists of these.
 */
package ru.valledex.lkkcomu.domain.entity.registration

class Registration
