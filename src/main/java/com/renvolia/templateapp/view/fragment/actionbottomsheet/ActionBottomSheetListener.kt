package com.renvolia.templateapp.view.fragment.actionbottomsheet

/**
 * The screen an action sheet was opened for; the sheet keeps it while it shows.
 */
interface ActionBottomSheetListener
