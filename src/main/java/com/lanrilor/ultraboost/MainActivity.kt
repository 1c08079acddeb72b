/*
 * A full-screen entry screen whose start button opens InformacionActivity and finishes this one,
 * so returning does not land here again. Back presses on this screen go to ADpps.exitApp instead
 * of the default behaviour.
 */
package com.lanrilor.ultraboost

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import com.solvefen.adpps.ADpps
import com.solvefen.adpps.MainADpps

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : MainADpps() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_main)

        // Finishing right after starting keeps this screen out of the back stack.
        start.setOnClickListener {
            val i = Intent(this@MainActivity, InformacionActivity::class.java)
            overridePendingTransition(0, 0)
            this@MainActivity.startActivity(i)
            finish()
        }

        this.setBanner(R.id.hueco_banner);

    }

    public override fun onBackPressed() {
        ADpps.exitApp(this)
    }

}
