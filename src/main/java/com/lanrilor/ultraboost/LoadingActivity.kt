/*
 * Runs a 120-second countdown that moves a percentage label and a seek bar forward once a second.
 * When it finishes, it sets "volume" to true, copies "nivelNuevo" into "bajo", raises the music
 * stream to its maximum volume and swaps the loading panel for the completed panel. onCreate sets
 * up the full-screen layout, font and listeners, picks the heading image from "opcion" and starts
 * the timer. The fin flag links onFinish and onDestroy: if the screen is destroyed before the
 * countdown ends, "volume" becomes false and "bajo" goes back to the value read at creation.
 */
package com.lanrilor.ultraboost

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.os.CountDownTimer
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar

import com.solvefen.adpps.ActivityADpps

import kotlinx.android.synthetic.main.activity_loading.*

class LoadingActivity : ActivityADpps()
{
    lateinit var fuente : Typeface
    lateinit var prefe : SharedPreferences
    internal lateinit var am_multimedia: AudioManager
    internal lateinit var cdt: CountDownTimer
    // Set only in onFinish; onDestroy reads it to decide whether to roll the preferences back.
    var fin = false
    // The "bajo" preference as read in onCreate (default 4), written back by onDestroy when the
    // countdown did not complete.
    var bajo:Int = 0

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_loading)

        am_multimedia = getSystemService(AUDIO_SERVICE) as AudioManager
        prefe = PreferenceManager.getDefaultSharedPreferences(this)
        fuente = Typeface.createFromAsset(assets, "fuente.otf")
        tvporcentaje.typeface = fuente
        // Text size is one eighth of the screen width in pixels, so a 1080 px wide screen gives
        // 135 px.
        tvporcentaje.setTextSize(TypedValue.COMPLEX_UNIT_PX, (resources.displayMetrics.widthPixels / 8).toFloat())

        okloading.setOnClickListener {
            val i = Intent(this@LoadingActivity,MenuActivity::class.java)
            overridePendingTransition(0,0)
            this@LoadingActivity.startActivity(i)
            finish()
        }
        barraLoading.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onStopTrackingTouch(seekBar: SeekBar){ }
            // Touching the bar resets it to 0 of 120, and later ticks count up again from there.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                barraLoading.progress=0
                barraLoading.max=120
            }
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean){}
        })
        if(prefe.getInt("opcion",1)==1) this.txtaumentar.setImageResource(R.mipmap.boosting_volume)
        else this.txtaumentar.setImageResource(R.mipmap.boosting_bass)

        // 120000 ms in 1000 ms steps gives about 120 ticks, matching the bar maximum of 120.
        timer(120000,1000)

        bajo = prefe.getInt("bajo",4)
        this.setBanner(R.id.hueco_banner);

    }
    private fun timer(tiempo:Long,intervalo:Long){
        var i = 120
        var fixi = 0
        cdt = object: CountDownTimer(tiempo,intervalo){
            var f = 0

            override fun onFinish(){
                fin=true
                // Both writes use commit, so they are saved before the volume change and the panel
                // swap.
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("volume", true).commit()
                prefe.edit().putInt("bajo",prefe.getInt("nivelNuevo",4)).commit()
                // Flag 0 changes the volume without asking the system to show its volume UI.
                am_multimedia.setStreamVolume(AudioManager.STREAM_MUSIC, am_multimedia.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
                loadingEmergente.visibility = View.GONE
                boosterCompleted.visibility = View.VISIBLE
            }
            override fun onTick(millisUntilFinished: Long) {
                i--
                fixi++
                // 120 ticks are shown as 0..100 percent
                if(Math.round(fixi/1.2f)>100){
                    tvporcentaje.setText("100%")
                }else{
                    this.f = Math.round(fixi/1.2f)
                    tvporcentaje.setText(this.f.toString() + "%")
                }
                barraLoading.progress=barraLoading.progress+1
                barraLoading.max=120
            }
        }
        cdt.start()
    }

    override fun onDestroy() {
        // cdt is lateinit, so the catch also covers the case where it was never assigned.
        try{ cdt?.cancel() }catch (e:Exception){}
        if(!fin){
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("volume", false).commit()
            prefe.edit().putInt("bajo",bajo).commit()
        }
        super.onDestroy()
    }

    // The empty body ignores back presses, so the screen is left through okloading or by the
    // system.
    public override fun onBackPressed()
    {
    }
}
