package client

/**
 * Base of the module that provides the clients of outside services (remote settings, HTTP, REST
 * service); the provider bodies in app/di take it as their module argument.
 */
open class ClientProvider
