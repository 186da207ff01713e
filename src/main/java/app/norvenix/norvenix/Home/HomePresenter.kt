/*
 * Declares the home screen actions a presenter must provide, including flash registration.
 */
package app.norvenix.norvenix.Home

interface HomePresenter {
    fun loadQuizs()

    fun loadBidItems()

    fun loadFlash()

    fun registerFlash(flashRefId: String)
}
