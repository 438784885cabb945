/*
 * Lets this package use the update library's UpdateDialog under the same name.
 */
package app.ui.widget.dialog

typealias UpdateDialog = com.update.version.dialog.UpdateDialog
