/*
 * Gives WardrobeStore a second name inside this package.
 */
package app.wardrobe.ui.fragment.action

typealias WardrobeRepository = app.wardrobe.common.tools.store.WardrobeStore
