package app.domain.repository.metadata

/** Caches the screens' metadata from the server; this flavor keeps none. */
class UiMetadataCachedRepo
