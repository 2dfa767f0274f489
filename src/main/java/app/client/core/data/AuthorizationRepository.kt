package app.client.core.data

/** Holds what a sign-in leaves behind. */
interface AuthorizationRepository
