package app.wardrobe.ui.fragment.action

typealias WardrobeFragment = FunctionBase
typealias ActionFragment = FunctionBase
typealias WardrobeTabHandler = FunctionBase.WardrobeTabHandler
internal typealias WardrobeTabUpdate = WardrobeTabAction
