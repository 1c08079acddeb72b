/*
 * Lets the user pick one of four bass levels, each tied to a fraction of the maximum music-stream
 * volume. pulsar stores the choice in nivel and highlights its button. A level tap also sets the
 * stream volume to that fraction and plays a short sample, and reproduce_sonido releases any
 * sample still held first. Apply saves nivel as "nivelNuevo" and opens LoadingActivity. The player
 * is released before each new sample, on stop, on destroy and on back.
 */
package com.lanrilor.ultraboost

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.solvefen.adpps.ADpps
import com.solvefen.adpps.ActivityADpps

class BassBoosterActivity : ActivityADpps() {
    /**
     * Default shared preferences: "bajo" is read at start, "nivelNuevo" is written on apply,
     * "volume" is read on back.
     */
    lateinit var prefe: SharedPreferences
    /**
     * Sample player currently held, or null; DetenerReproduccion releases it and clears the field.
     */
    internal var player: MediaPlayer? = null

    /**
     * Volume matching the saved level, computed in onCreate with the same fractions the level
     * buttons use.
     */
    internal var progreso: Int = 0

    internal lateinit var am_multimedia: AudioManager
    /**
     * Selected level, 1 to 4; set by pulsar and saved by the apply button.
     */
    internal var nivel: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_bass_booster)

        am_multimedia = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        prefe = PreferenceManager.getDefaultSharedPreferences(this)
        // With no stored "bajo" the default is 4, the full-volume level.
        nivel = prefe.getInt("bajo", 4)

        pulsar(nivel)

        // Level to volume: 1 is 0.75, 2 is 0.25, 3 is 0.5 and 4 is the maximum, truncated by
        // toInt. With a maximum of 15 that gives 11, 3, 7 and 15. Any other level leaves progreso
        // at 0.
        when (nivel) {
            1 -> progreso = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble() * 0.75).toInt()

            2 -> progreso = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble() * 0.25).toInt()

            3 -> progreso = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble() * 0.5).toInt()

            4 -> progreso = am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }

        // Button ids are offset from levels: normal is level 1, level1 is level 2, level2 is level
        // 3 and level3 is level 4.
        findViewById<ImageView>(R.id.normal).setOnClickListener {
            pulsar(1)
            reproduce_sonido((am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble() * 0.75).toInt())
        }

        findViewById<ImageView>(R.id.level1).setOnClickListener {
            pulsar(2)
            reproduce_sonido((am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble() * 0.25).toInt())
        }

        findViewById<ImageView>(R.id.level2).setOnClickListener {
            pulsar(3)
            reproduce_sonido((am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble() * 0.5).toInt())
        }

        findViewById<ImageView>(R.id.level3).setOnClickListener {
            pulsar(4)
            reproduce_sonido(am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        }

        findViewById<ImageView>(R.id.bassbooster).setOnClickListener {
            // commit writes synchronously, so the level is stored before this activity finishes.
            prefe.edit().putInt("nivelNuevo", nivel).commit()

            val intent = Intent(this, LoadingActivity::class.java)
            overridePendingTransition(0, 0)
            startActivity(intent)
            finish()
        }


        findViewById<ImageView>(R.id.backbooster).setOnClickListener { onBackPressed() }

        findViewById<ImageView>(R.id.normal).setImageResource(R.mipmap.normal_reposo)
        findViewById<ImageView>(R.id.level1).setImageResource(R.mipmap.level1_reposo)
        findViewById<ImageView>(R.id.level2).setImageResource(R.mipmap.level2_reposo)
        findViewById<ImageView>(R.id.level3).setImageResource(R.mipmap.level3_reposo)
        // The apply button is shown active and enabled from the start.
        findViewById<ImageView>(R.id.bassbooster).setImageResource(R.mipmap.apply_changes_activo)

        findViewById<ImageView>(R.id.bassbooster).isEnabled = true

        setBanner(R.id.hueco_banner)
    }

    /**
     * Resets all four buttons to idle, then lights only the one for n; a value outside 1 to 4 is
     * still stored but lights none.
     */
    fun pulsar(n: Int) {
        nivel = n

        findViewById<ImageView>(R.id.normal).setImageResource(R.mipmap.normal_reposo)
        findViewById<ImageView>(R.id.level1).setImageResource(R.mipmap.level1_reposo)
        findViewById<ImageView>(R.id.level2).setImageResource(R.mipmap.level2_reposo)
        findViewById<ImageView>(R.id.level3).setImageResource(R.mipmap.level3_reposo)

        when (n) {
            1 -> findViewById<ImageView>(R.id.normal).setImageResource(R.mipmap.normal_activo)
            2 -> findViewById<ImageView>(R.id.level1).setImageResource(R.mipmap.level1_activo)
            3 -> findViewById<ImageView>(R.id.level2).setImageResource(R.mipmap.level2_activo)
            4 -> findViewById<ImageView>(R.id.level3).setImageResource(R.mipmap.level3_activo)
        }
    }

    /**
     * Sets the music volume to n with no flags, so no system volume UI appears, then plays the raw
     * sample at that volume.
     */
    private fun reproduce_sonido(n: Int) {

        DetenerReproduccion()

        am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, n, 0)

        try {
            player = MediaPlayer.create(this, R.raw.bajo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // MediaPlayer.create returns null when it cannot prepare the sample, so playback starts
        // only when a player exists.
        if (player != null) {
            player!!.start()
            // The player releases itself when the sample ends.
            player!!.setOnCompletionListener { player -> player.release() }
        }
    }

    /**
     * Does nothing when no player is held.
     */
    fun DetenerReproduccion() {
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    /**
     * Stops the sample when the screen leaves view.
     */
    override fun onStop() {
        DetenerReproduccion()
        super.onStop()
    }

    override fun onDestroy() {
        DetenerReproduccion()
        super.onDestroy()
    }

    /**
     * When the "volume" preference is true, music volume drops to 1 before leaving. The sample is
     * stopped, and ADpps handles the return to MenuActivity.
     */
    override fun onBackPressed() {

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val vol_auto = sharedPref.getBoolean("volume", false)
        if (vol_auto) {
            am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)
        }

        DetenerReproduccion()
        ADpps.onBackActivity(this, MenuActivity::class.java, null)
    }
}
