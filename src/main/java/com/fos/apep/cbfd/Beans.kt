/*
 * Gives the battery bean's request and version classes names inside this package.
 */
package com.fos.apep.cbfd

typealias ConfigRequest = com.entity.battery.bean.ConfigRequest

typealias VersionInfo = com.entity.battery.bean.VersionInfo
