/*
 * Three holders that each keep the one Service they are given.
 */
package app.data.source.main

import app.data.source.main.service.Service

class Api(val service: Service)

class Screen(val service: Service)

class Repository(val service: Service)
