/*
 * The providers an entity can belong to; there is one value.
 */
package ru.valledex.lkkcomu.domain.entity.common

enum class Provider { UFA }
