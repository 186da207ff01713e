/*
 * Opens the coins screen: a click on the attached view starts CoinsActivity from the given home
 * fragment.
 */
package app.norvenix.norvenix.Home

import android.content.Intent
import android.view.View
import app.norvenix.norvenix.Coins.CoinsActivity

internal class CoinsClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(Intent(v.context, CoinsActivity::class.java))
    }
}
