/*
 * Starts the Google Mobile Ads SDK once, when the application process is created, before any
 * screen runs.
 */
package app.norvenix.norvenix

import android.app.Application

import com.google.android.gms.ads.MobileAds

class MyApplication : Application(){
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this@MyApplication) {}
    }
}
