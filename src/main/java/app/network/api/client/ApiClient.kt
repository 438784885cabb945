/*
 * Lets this package use the common ApiClient under the same name.
 */
package app.network.api.client

typealias ApiClient = common.network.remote.api.ApiClient
