// Stand-in for the outside account-key service (com.ny.key), which can't be had here: it holds no
// keys, so it answers through the callback with none.
package com.ny.key

abstract class AccountCallBack {
    abstract fun zijieInfro(ak: String?, sk: String?)
}

object KeyInfro {
    @Suppress("UNUSED_PARAMETER")
    fun getAcccount(app: String, refresh: Boolean, org: String, callBack: AccountCallBack) {
        callBack.zijieInfro(null, null)
    }
}
