/*
 * A provider's website: a display name, its provider, and the address that gets opened.
 */
package ru.valledex.lkkcomu.domain.resources

import ru.valledex.lkkcomu.domain.entity.common.Provider

class Site(val name: String, val provider: Provider, val url: String)
