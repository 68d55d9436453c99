package com.belnevio

/*
 * The public API's faces that the core builds (MMECore). Their calls live with the SDK's public
 * API, which this program does not use; the core only makes and keeps them.
 */

/** Sending the SDK's payloads to a server. */
interface MMENetworking

/** The SDK's calls as suspending functions. */
interface MMESuspendable

/** The controller's calls as suspending functions. */
interface MMEControllerSuspendable

/** The mobile wrapper's calls as suspending functions. */
interface MMEWrapperSuspendable
