/*
 * Shows the user's winnings by setting up a toolbar whose back arrow behaves like the system Back
 * button. It then places an AllWinnersFragment, given type "2", in the content_main container. The
 * fragment is attached from inside setupToolbar, so the layout must be set before that call.
 */
package app.norvenix.norvenix.UserWinning

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.norvenix.norvenix.AllWinners.AllWinnersFragment
import app.norvenix.norvenix.R

class UserWinningsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_winnings)
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Your Winnings"

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }

        initView()
    }

    private fun initView() {
        val allWinnersFragment = AllWinnersFragment()
        allWinnersFragment.type = "2"
        // Using replace rather than add leaves only this fragment, tagged UserWinnings, in
        // content_main.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_main, allWinnersFragment, "UserWinnings")
            .commit()
    }

}
