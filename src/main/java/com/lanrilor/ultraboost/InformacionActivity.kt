/*
 * Information screen whose OK button checks for notification policy access on Android M and later.
 * Without access it opens the system settings to grant it and stays open. Otherwise it moves on to
 * MenuActivity and finishes. On creation it runs the Permissions brand alerts and sets the banner,
 * and back returns to MainActivity through ADpps.
 */
package com.lanrilor.ultraboost

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.solvefen.adpps.ADpps
import com.solvefen.adpps.ActivityADpps
import com.lanrilor.ultraboost.utils.Permissions

class InformacionActivity : ActivityADpps() {
    var pers: Permissions? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_informacion)

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        findViewById<ImageView>(R.id.ok1).setOnClickListener {
            // The SDK check comes first so isNotificationPolicyAccessGranted, which needs API 23,
            // is never read on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mNotificationManager.isNotificationPolicyAccessGranted) {
                val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                overridePendingTransition(0, 0)
                // This activity is not finished here, so after granting access the user comes back
                // and taps OK again to continue.
                startActivity(intent)
            } else {
                val intent = Intent(this, MenuActivity::class.java)
                overridePendingTransition(0, 0)
                startActivity(intent)
                finish()
            }

        }

        pers = Permissions(this, arrayOf(""))
        // Both brand checks run on every onCreate; Permissions decides whether either alert
        // appears.
        pers!!.ifHuaweiAlert(this)
        pers!!.ifXiaomiAlert(this)

        setBanner(R.id.hueco_banner)
    }

    /**
     * Back leads to MainActivity, while OK leads to MenuActivity.
     */
    override fun onBackPressed() {
        ADpps.onBackActivity(this@InformacionActivity, MainActivity::class.java, null)
    }
}
