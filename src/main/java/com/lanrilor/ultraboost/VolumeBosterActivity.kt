/*
 * Runs a full-screen volume screen that keeps one integer level, progreso_nivel, in step with the
 * music stream volume, a vertical seek bar and a level image. The level changes from three places:
 * a delayed start-up routine, the seek bar listener and the hardware volume keys. Each of them
 * writes the stream volume and then calls establece_nivel_display to pick the image. A preference
 * flag named "volume" marks a boosted mode, which allows a level above the seek bar's
 * three-quarter maximum. A looping sound plays while the activity is resumed and is released on
 * pause, on back navigation and before moving to LoadingActivity.
 */
package com.lanrilor.ultraboost

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import com.solvefen.adpps.ADpps
import com.solvefen.adpps.ActivityADpps
import com.lanrilor.ultraboost.utils.VerticalSeekBar

class VolumeBosterActivity : ActivityADpps() {

    /**
     * The sound being played, or null when nothing plays. reproduce_sonido sets it and
     * DetenerReproduccion releases it and clears it.
     */
    internal var player: MediaPlayer? = null
    internal var widthpantalla: Int = 0
    internal var heightpantalla: Int = 0
    internal lateinit var spool: SoundPool
    internal lateinit var sb_volume: VerticalSeekBar
    /**
     * Current level in stream volume steps. It can go above the seek bar maximum, up to the full
     * stream maximum, through the volume-up key or the boosted start-up path.
     */
    internal var progreso_nivel: Int = 0
    internal lateinit var am_alarma: AudioManager
    internal lateinit var am_multimedia: AudioManager
    internal lateinit var am_notificacion: AudioManager
    internal lateinit var am_timbre: AudioManager
    internal lateinit var am_sistema: AudioManager
    internal lateinit var am_teclas: AudioManager
    internal var h = Handler()
    internal lateinit var r: Runnable
    internal lateinit var manejador_volumen: Bitmap
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_volume_boster)

        val display = windowManager.defaultDisplay
        widthpantalla = display.width
        heightpantalla = display.height

        am_alarma = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am_multimedia = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am_notificacion = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am_timbre = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am_sistema = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am_teclas = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        sb_volume = findViewById(R.id.sb_volume) as VerticalSeekBar
        // The seek bar stops at three quarters of the stream maximum. For example, a maximum of 15
        // gives (15 * 0.75).toInt() = 11.
        sb_volume.max = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75).toInt()
        sb_volume.progress = am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Integer division, so a 1920 pixel tall display gives an offset of 1, and any height
        // under 1500 gives 0.
        sb_volume.setThumbOffset(heightpantalla / 1500)

        spool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)

        r = Runnable { DetenerReproduccion() }

        // Sets the starting level 200 ms after creation, through a Handler on the main thread, so
        // the seek bar and image are updated on the UI thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!PreferenceManager.getDefaultSharedPreferences(
                        applicationContext
                    ).getBoolean("volume", false)
                ) {
                    // On the first run outside boosted mode, the level becomes 0.75 * 0.6 = 0.45
                    // of the maximum. With a maximum of 15 that is 6.75, truncated to 6. The flag
                    // is committed as false first, so later runs keep the current stream volume
                    // instead.
                    if (PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean(
                            "primera_vez",
                            true
                        )
                    ) {
                        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                            .putBoolean("primera_vez", false).commit()
                        progreso_nivel = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75 * 0.6).toInt()
                    } else {
                        progreso_nivel = am_multimedia.getStreamVolume(AudioManager.STREAM_MUSIC)
                    }


                    am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0)
                    sb_volume.setProgressAndThumb(progreso_nivel)

                    establece_nivel_display()

                } else {
                    // In boosted mode the level starts at the full stream maximum, which is past
                    // the seek bar's own maximum.
                    progreso_nivel = am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

                    am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0)
                    sb_volume.setProgressAndThumb(progreso_nivel)
                    establece_nivel_display()

                }
            }
        }, 200)



        sb_volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Applies the same index to alarm, music, notification, ring, system and DTMF streams.
            // All six managers come from the same AUDIO_SERVICE lookup.
            override fun onProgressChanged(seekBar: SeekBar, progresValue: Int, fromUser: Boolean) {
                am_alarma.setStreamVolume(
                    AudioManager.STREAM_ALARM,
                    progresValue, 0
                )
                am_multimedia.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    progresValue, 0
                )
                am_notificacion.setStreamVolume(
                    AudioManager.STREAM_NOTIFICATION,
                    progresValue, 0
                )
                am_timbre.setStreamVolume(
                    AudioManager.STREAM_RING,
                    progresValue, 0
                )
                am_sistema.setStreamVolume(
                    AudioManager.STREAM_SYSTEM,
                    progresValue, 0
                )
                am_teclas.setStreamVolume(
                    AudioManager.STREAM_DTMF,
                    progresValue, 0
                )

                progreso_nivel = progresValue
                // In boosted mode the boosted image is shown at once and the level is re-evaluated
                // 300 ms later. That later call can leave boosted mode if the level has dropped
                // below three quarters of the maximum.
                if (PreferenceManager.getDefaultSharedPreferences(
                        applicationContext
                    ).getBoolean("volume", false)
                ) {
                    findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra_extra)
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            establece_nivel_display()
                        }
                    }, 300)

                } else {
                    establece_nivel_display()
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        findViewById<View>(R.id.bt_booster).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val emergente = findViewById<LinearLayout>(R.id.emergente)
                emergente.visibility = View.VISIBLE
            }
        })

        findViewById<View>(R.id.bt_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ocultarEmergentes()
            }
        })

        // Boost stops playback before the activity finishes, hides the popup, then opens
        // LoadingActivity with no transition animation.
        findViewById<View>(R.id.bt_boost).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ocultarEmergentes()
                DetenerReproduccion()
                val intent = Intent(
                    this@VolumeBosterActivity,
                    LoadingActivity::class.java
                )
                overridePendingTransition(0, 0)
                startActivity(intent)
                finish()
            }
        })

        findViewById<View>(R.id.emergente).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Swallows taps on the popup background
            }
        })
        // The on-screen back control stops playback first, so no player is left running after
        // navigation.
        findViewById<View>(R.id.backvolume).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DetenerReproduccion()
                ADpps.onBackActivity(this@VolumeBosterActivity, MenuActivity::class.java, null)
            }
        })
        setBanner(R.id.hueco_banner)
    }

    /**
     * Back returns false, so the event is not marked consumed. The volume keys and every other key
     * return true and are treated as handled here, so the window does not move the volume again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                try {
                    DetenerReproduccion()
                    ADpps.onBackActivity(this@VolumeBosterActivity, MenuActivity::class.java, null)
                } catch (e: Exception) {
                }
                return false
            }
            // The level is lowered by one only while it is within the seek bar range, and it is
            // then clamped to that range. With a maximum of 15, a level of 15 jumps straight to
            // 11, while 11 steps to 10. A level of 0 stays at 0.
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (progreso_nivel > 0 && progreso_nivel <= (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75).toInt()) {
                    progreso_nivel--
                }

                if (progreso_nivel > (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75).toInt()) {
                    progreso_nivel =
                        (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75).toInt()
                }

                // The relative adjust, with vibration, runs first. The absolute setStreamVolume
                // call then overrides the result with progreso_nivel, so the stream ends at the
                // tracked level.
                am_multimedia.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_VIBRATE
                )
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0)

                sb_volume.setProgressAndThumb(progreso_nivel)

                establece_nivel_display()

                return true
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // Raising is capped at the full stream maximum, not at the seek bar maximum.
                // Repeated presses can therefore carry the level past the slider's end.
                if (progreso_nivel < am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    progreso_nivel++
                }

                am_multimedia.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_VIBRATE
                )
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0)
                sb_volume.setProgressAndThumb(progreso_nivel)
                establece_nivel_display()
                return true
            }
            else -> return true
        }
    }

    private fun ocultarEmergentes() {
        val emergente = findViewById<LinearLayout>(R.id.emergente)
        emergente.visibility = View.GONE
    }

    /**
     * Picks one of eleven level images from the fraction progreso_nivel / max in steps of 0.075,
     * or the boosted image when the flag is set. It then leaves boosted mode if the level is too
     * low. With a maximum of 15, the bounds are 1.125, 2.25, 3.375, 4.5, 5.625, 6.75, 7.875, 9 and
     * 10.125. So 1 maps to barra10, 8 and 9 map to barra80, 10 maps to barra90, and 11 or more
     * maps to barra100.
     */
    fun establece_nivel_display() {
        if (!PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean(
                "volume",
                false
            )
        ) {
            if (progreso_nivel == 0) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra0)
            } else if (progreso_nivel > 0 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.075
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra10)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.075 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.15
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra20)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.15 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.225
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra30)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.225 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.3
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra40)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.3 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.375
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra50)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.375 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.45
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra60)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.45 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.525
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra70)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.525 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.6
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra80)
            } else if (progreso_nivel > am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.6 && progreso_nivel <= am_multimedia.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ) * 0.675
            ) {
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra90)
            } else {
                // Reached for any level above 0.675 of the maximum. This covers the seek bar top,
                // such as 11 of 15, and anything above it.
                findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra100)
            }
        } else {
            findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra_extra)
        }

        // Leaving boost mode once the level drops below the normal range
        if (progreso_nivel < am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75 && PreferenceManager.getDefaultSharedPreferences(
                applicationContext
            ).getBoolean("volume", false)
        ) {
            // The flag is committed as false before the recursive call, so the nested call takes
            // the non-boosted branch and skips this block, which ends the recursion. The level
            // snaps up to the seek bar maximum, for example 11 when the maximum is 15.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("volume", false).commit()
            progreso_nivel = (am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75).toInt()
            am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, progreso_nivel, 0)
            sb_volume.setProgressAndThumb(progreso_nivel)
            findViewById<ImageView>(R.id.img_animacion).setImageResource(R.mipmap.barra100)
            establece_nivel_display()
        }

    }


    /**
     * Plays the raw resource and restarts it from its completion listener, so it loops until
     * DetenerReproduccion releases the current player. MediaPlayer.create returns null on failure,
     * and the null check then skips playback.
     */
    private fun reproduce_sonido() {
        player = null
        try {
            player = MediaPlayer.create(this, R.raw.outside)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (player != null) {
            player!!.start()
            player!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    // Each finished player is released before a new one is created, so only one
                    // player exists at a time.
                    mp.release()
                    reproduce_sonido()
                }

            })
        }
    }

    /**
     * Safe to call repeatedly. After the first call the field is null, and later calls do nothing.
     */
    fun DetenerReproduccion() {
        if (player != null) {
            player!!.release()
            player = null
        }
    }

    /**
     * Pairs with onResume, so playback exists only while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        DetenerReproduccion()
    }

    /**
     * Each resume builds a fresh player, because onPause released and cleared the previous one.
     */
    override fun onResume() {
        super.onResume()
        reproduce_sonido()
    }

    override fun onDestroy() {
        spool.release()
        super.onDestroy()
    }
}
