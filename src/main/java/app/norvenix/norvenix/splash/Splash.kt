/*
 * Picks the app's first screen 300 ms after each resume. If the onboarding flag is true or absent
 * it opens onboarding; otherwise it logs in again in the background with the stored mobile and
 * sealed password. A successful login caches the user and token, stores the credentials again and
 * opens MainActivity, while missing credentials, an unsuccessful reply or a network failure open
 * LoginActivity. Every path finishes the splash, and leaving before the delay ends cancels
 * navigation until the next resume.
 */
package app.norvenix.norvenix.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import app.norvenix.norvenix.Login.LoginActivity
import app.norvenix.norvenix.Main.MainActivity
import app.norvenix.norvenix.R
import app.norvenix.norvenix.SavedPassword
import app.norvenix.norvenix.model.ResponseUserVO
import app.norvenix.norvenix.network.APIError
import app.norvenix.norvenix.network.Cache
import app.norvenix.norvenix.network.OnResponseHandler
import app.norvenix.norvenix.network.RestManager
import app.norvenix.norvenix.onboarding.OnBoardingActivity

class Splash : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

    }

    // Holds the delayed start step, which onPause drops and onResume posts again.
    private val handler = Handler()

    override fun onResume() {
        super.onResume()
        handler.postDelayed(
                object : Runnable {
                    override fun run() {
                        // The default of true makes a missing flag, as on a first launch, go to
                        // onboarding.
                        var sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                        if (sharedPreferences.getBoolean(getString(R.string.shared_pref_show_onboarding), true)) {
                            val intent = Intent(this@Splash, OnBoardingActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else checkUserStatus()
                    }
                }, 300
        )
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    // Logs in again with the stored credentials, falling back to the login screen
    private fun checkUserStatus() {

        val sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)

        val mobile = sharedPreferences.getString(getString(R.string.shared_pref_mobile), "")
        // The password is kept sealed and opened here; a null or empty mobile or password skips
        // the request and goes to the login screen.
        val password = sharedPreferences.getString(getString(R.string.shared_pref_pass), "")?.let { SavedPassword.open(it) }
        if (mobile == null || password == null || mobile.isEmpty() || password.isEmpty()) {
            showError("Please fill in all the fields")
            return
        }

        RestManager.sendNetworkRequest(RestManager.getRestService().userLogin(mobile, password, "1"), object : OnResponseHandler<ResponseUserVO> {
            override fun onSuccess(response: ResponseUserVO, url: String) {
                if (response.success!!) {
                    // Cache must be filled before onLoginSuccess, which reads the mobile back from
                    // Cache.userInfo to store it.
                    Cache.userInfo = response.userInfo!!
                    Cache.authenticationToken = response.token!!
                    onLoginSuccess(password)
                } else showError(response.msg!!)
            }

            override fun onFailure(apiError: APIError) {
                showError("error")
            }
        })


    }

    /**
     * All failure paths end here, opening the login screen and finishing the splash so back does
     * not return to it.
     */
    private fun showError(msg: String) {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    fun onLoginSuccess(password: String?) {
        val editor = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
        editor.putString(getString(R.string.shared_pref_mobile), Cache.userInfo.uMobile)
        // Sealing again keeps the stored form matching what checkUserStatus opens on the next
        // start.
        editor.putString(getString(R.string.shared_pref_pass), password?.let { SavedPassword.seal(it) })
        // commit writes synchronously, so the credentials are saved before MainActivity starts.
        editor.commit()

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
