/*
 * Runs a sleep timer screen where a circular seek bar picks a duration in 5-minute steps and a
 * switch starts or stops SleepService with that duration in seconds. While the service runs, a
 * Timer polls the static SleepService.remainingSeconds once a second and shows it as a countdown.
 * updateUI reads SleepService.isRunning, so reopening the screen shows the running countdown again
 * instead of the chosen duration.
 */
package com.selreto.module_player.sleepdialog

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.selreto.crazymusic.R
import java.util.Timer
import java.util.TimerTask
import me.jessyan.autosize.internal.CancelAdapt

class SleepDialog : AppCompatActivity(), CancelAdapt {

    /**
     * Polling timer for the countdown; startUpdateTimer replaces it, and unchecking, reaching zero
     * or onDestroy cancels it.
     */
    var timer: Timer?=null

    /**
     * Drops the hours part when it is zero, e.g. 125 gives "02:05" and 3725 gives "01:02:05".
     */
    fun formatSeconds(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return if (hours==0)
            String.format("%02d:%02d",minutes, secs)
        else
            String.format("%02d:%02d:%02d",hours,minutes, secs)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sleep)

        val seekBar = findViewById<CircularSeekBar>(R.id.timeSeekBar)
        // 设置滑块改变监听器
        seekBar.setOnSeekBarChangeListener(object : CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(seekBar: CircularSeekBar, progress: Int, fromUser: Boolean) {
                // Runs for any progress change, including ones set in code by updateUI itself.
                updateUI() // 调用更新UI的方法
            }

            override fun onStartTrackingTouch(seekBar: CircularSeekBar) {
                // 当用户开始接触SeekBar时触发此方法
            }

            override fun onStopTrackingTouch(seekBar: CircularSeekBar) {
                // 当用户停止接触SeekBar时触发此方法
            }
        })

        // 设置复选框点击监听器
        val checkBox = findViewById<SwitchCompat>(R.id.checkbox)
        checkBox.setOnClickListener {
            if (checkBox.isChecked) {
                val serviceIntent = Intent(this, SleepService::class.java)
                val seekBar = findViewById<CircularSeekBar>(R.id.timeSeekBar)
                // Step p means (p+1) five-minute blocks, so progress 0 sends 300 seconds and
                // progress 2 sends 900.
                serviceIntent.putExtra("sleep_time", (seekBar.progress + 1 )* 5 * 60)  // 休眠时间（秒），每档5分钟
                // From Android O on, a service started while the app may be in the background must
                // be started as a foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.startForegroundService(serviceIntent)
                } else {
                    this.startService(serviceIntent)
                }
                // 启动定时器来更新UI
                startUpdateTimer()
            } else {
                // Polling stops before the service does, so the text is no longer refreshed from
                // the service's counter.
                timer!!.cancel()

                val serviceIntent = Intent(this, SleepService::class.java)
                this.stopService(serviceIntent)
            }
        }
        updateUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        val seekBar = findViewById<CircularSeekBar>(R.id.timeSeekBar)
        // Progress goes back to the first step when the screen closes.
        seekBar.progress=0
        timer?.cancel()
    }

    // 启动一个定时器来定期更新UI
    fun startUpdateTimer() {
        // 取消之前的定时器，避免多个定时器同时运行
        timer?.cancel()
         timer = Timer()
        // Starts after 100 ms and repeats every 1000 ms on the Timer's own thread, so view updates
        // are posted with runOnUiThread.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Setting isChecked in code does not trigger the click listener, so this only
                    // resets the switch and stops polling.
                    if(SleepService.remainingSeconds<=0){
                        timer?.cancel()
                        findViewById<SwitchCompat>(R.id.checkbox)?.isChecked=false
                    }
                    findViewById<TextView>(R.id.timeText)?.text = formatSeconds(SleepService.remainingSeconds)
                }
            }
        }, 100, 1000)  // 每秒更新一次UI
    }


    // 根据休眠服务的状态更新UI
    fun updateUI(){
        // The running state comes from the service's static fields, not from this activity.
        if (SleepService.isRunning){
            val checkbox = findViewById<SwitchCompat>(R.id.checkbox)
            checkbox.isChecked=true
            val seekBar = findViewById<CircularSeekBar>(R.id.timeSeekBar)
            // Seconds map back to a step by integer division, e.g. 890 s gives 890/60 = 14 and
            // 14/5 = 2.
            seekBar.progress=SleepService.remainingSeconds / 60 /5
            startUpdateTimer()

            findViewById<TextView>(R.id.timeText).text =formatSeconds(SleepService.remainingSeconds)
        }else{
            // When idle, the chosen step is shown in minutes, e.g. progress 3 gives "20" followed
            // by the unit string.
            findViewById<TextView>(R.id.timeText).text =((findViewById<CircularSeekBar>(R.id.timeSeekBar).progress+1)*5).toString() + " " +getString(R.string.sleep_unit)
        }
    }



}
