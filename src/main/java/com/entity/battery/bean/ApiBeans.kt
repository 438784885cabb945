/*
 * Request and result holders for config lookup and version info, plus BrainsBean, which
 * GamesAdapter lists and downloads.
 */
package com.entity.battery.bean

class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

class ConfigResult(val configValue: String?, val status: Int?)

class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)

/** A row of the games list. */
class BrainsBean(val name: String?, val downloadUrl: String?)
