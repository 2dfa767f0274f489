package app.data.cache

/** Holds MES statistics between screens; this flavor keeps none. */
class MesStatsCacheProvider
