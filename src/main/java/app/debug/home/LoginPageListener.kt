package app.debug.home

/**
 * Debug home listener interface
 *
 */
interface LoginPageListener {

    /**
     * Show debug login page
     *
     */
    fun showLoginPage()

}
