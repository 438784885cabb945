package common.state.core.lib

typealias SPLAMAINHQ = app.battery.core.common.BatteryInfoManager
