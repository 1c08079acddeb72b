/*
 * Shows a sequence of instruction images for the mode saved in "opcion" (1 means volume, any other
 * value means bass), moving forward one image on each next press. Once n passes 3, the final image
 * appears and the start button is shown. Start opens VolumeBosterActivity or BassBoosterActivity
 * according to the same preference and finishes this screen. Back returns to MenuActivity.
 */
package com.lanrilor.ultraboost

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.solvefen.adpps.ADpps
import com.solvefen.adpps.ActivityADpps

import kotlinx.android.synthetic.main.activity_pasos_vb.*

class PasosVBActivity : ActivityADpps() {

    lateinit var prefe: SharedPreferences
    // Counts how many times avanzar has run; it only increases.
    var n: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_pasos_vb)
        prefe = PreferenceManager.getDefaultSharedPreferences(this)

        // Showing the first image here means n is already 1 before next is first pressed.
        avanzar()
        start.visibility = View.GONE
        next.setOnClickListener { avanzar() }
        start.setOnClickListener {
            val i = if (prefe.getInt("opcion", 1) == 1) Intent(this@PasosVBActivity, VolumeBosterActivity::class.java)
            else Intent(this@PasosVBActivity, BassBoosterActivity::class.java)
            overridePendingTransition(0, 0)
            this@PasosVBActivity.startActivity(i)
            finish()
        }
        this.setBanner(R.id.hueco_banner);
    }

    // Chooses the image by n and then increments it. onCreate shows image 1; the third next press
    // reaches n = 4, shows the last image and reveals start. Later presses stay in the else
    // branch.
    fun avanzar() {
        if (prefe.getInt("opcion", 1) == 1) {
            when (n) {
                0 -> fondovoz.setImageResource(R.mipmap.info_volume1)
                1 -> fondovoz.setImageResource(R.mipmap.info_volume2)
                2 -> fondovoz.setImageResource(R.mipmap.info_volume3)
                3 -> fondovoz.setImageResource(R.mipmap.info_volume4)
                else -> {
                    fondovoz.setImageResource(R.mipmap.info_volume5)
                    start.visibility = View.VISIBLE
                }
            }
        } else {
            when (n) {
                0 -> fondovoz.setImageResource(R.mipmap.info_bass1)
                1 -> fondovoz.setImageResource(R.mipmap.info_bass2)
                2 -> fondovoz.setImageResource(R.mipmap.info_bass3)
                3 -> fondovoz.setImageResource(R.mipmap.info_bass4)
                else -> {
                    // The bass sequence ends on the same info_volume5 image as the volume
                    // sequence.
                    fondovoz.setImageResource(R.mipmap.info_volume5)
                    start.visibility = View.VISIBLE
                }
            }
        }
        n++
    }

    // ADpps.onBackActivity is given MenuActivity as the target and null as the third argument.
    public override fun onBackPressed() {
        ADpps.onBackActivity(this, MenuActivity::class.java, null)
    }

}
