/*
 * Contract for child pages that supply the dialog's toolbar title.
 */
package debugdialog

interface TitledPage {
    val title: String
}
