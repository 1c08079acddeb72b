/*
 * Lets the user choose volume mode (1) or bass mode (2), saves the choice under "opcion" and opens
 * PasosVBActivity, but only when a Permissions helper reports that storage and location
 * permissions are granted. checkPermissions builds a new helper for the three permissions each
 * time and asks it to check them. onRequestPermissionsResult stores the grant outcome in the
 * current helper through setBoolean before passing the result on to EasyPermissions. Back leads to
 * InformacionActivity.
 */
package com.lanrilor.ultraboost

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Window
import android.view.WindowManager

import com.solvefen.adpps.ADpps
import com.solvefen.adpps.ActivityADpps
import com.lanrilor.ultraboost.utils.Permissions

import kotlinx.android.synthetic.main.activity_menu.*

import pub.devrel.easypermissions.EasyPermissions

class MenuActivity : ActivityADpps() {

    lateinit var prefe: SharedPreferences
    var pers: Permissions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_menu)
        prefe = PreferenceManager.getDefaultSharedPreferences(this)

        volbooster.setOnClickListener {
            avanzar(1)
        }
        bassbooster.setOnClickListener {
            avanzar(2)
        }
        this.setBanner(R.id.hueco_banner);
        checkPermissions()
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (pers != null) {
            // All three permissions must be held; if any one is missing the helper is set to
            // false.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) pers!!.setBoolean(true)
            else pers!!.setBoolean(false)
        }

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun checkPermissions() {
        pers = Permissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (pers != null) pers!!.hasAllPerms()
    }

    /**
     * The local keeps the helper that existed before checkPermissions replaces the field, and the
     * decision reads that earlier helper's getBoolean. If pers is null nothing happens.
     */
    fun avanzar(opcion: Int) {
        val pers = this.pers
        if (pers != null) {
            checkPermissions()
            if (pers.getBoolean()) {
                // commit writes "opcion" synchronously, before PasosVBActivity reads it in
                // onCreate.
                prefe.edit().putInt("opcion", opcion).commit()
                val i = Intent(this, PasosVBActivity::class.java)
                overridePendingTransition(0, 0)
                startActivity(i)
                finish()
            }
        }
    }

    public override fun onBackPressed() {
        ADpps.onBackActivity(this, InformacionActivity::class.java, null)
    }

}
