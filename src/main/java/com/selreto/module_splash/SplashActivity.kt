/*
 * Shows a fullscreen splash screen that either moves on to the main screen by itself or, once a
 * native ad loads, waits for the user. A six-second Rx timer starts first. If the ad's success
 * callback runs before that timer fires, the timer is disposed and a visible six-second countdown
 * takes its place, so leaving then depends on the enter button or an ad click. Both timers are
 * kept in fields so that enterMainActivity and onDestroy can cancel them and a late tick cannot
 * navigate a second time. A clickable policy line routes to the privacy screen.
 */
package com.selreto.module_splash

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.fentelin.module_ad.AdMobListener
import com.fentelin.module_ad.AdmobNativeMain
import com.selreto.crazymusic.R
import com.selreto.supermusic.utils.ScreenSize

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    /**
     * Holds the subscription of the auto-advance timer. It is set in onSubscribe before the timer
     * can fire, and is disposed by the ad success path, by enterMainActivity and by onDestroy.
     */
    var mdispose: Disposable? = null
    /**
     * The visible countdown shown beside the ad. It stays null unless the ad loaded, which is why
     * every cancel uses a safe call.
     */
    var mCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen hides the status bar. Further down, top_layout is padded by the status bar
        // height.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)
        // Go on to the main screen after 6 seconds unless a loaded ad cancels this timer
        Observable.timer(6, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mdispose = d
                }

                override fun onNext(t: Long) {
                    enterMainActivity()
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}
            })

        val container = findViewById<LinearLayout>(R.id.ad_container)
        // The ad loads asynchronously into container, so its callbacks may arrive after the splash
        // has started finishing. That is why the isFinishing checks below guard every view change.
        AdmobNativeMain.load(
            this, "ca-app-pub-0000000000000000/0000000000",
            container, R.layout.admob_native_splash, object : AdMobListener {
                override fun success() {
                    // Disposing the Rx timer first keeps the ad on screen instead of replacing it
                    // with the main screen when the six seconds run out.
                    if (!this@SplashActivity.isFinishing) {
                        this@SplashActivity.mdispose?.dispose();
                        findViewById<RelativeLayout>(R.id.app_background).visibility =
                            View.GONE;
                        findViewById<RelativeLayout>(R.id.top_layout).visibility =
                            View.VISIBLE;
                        findViewById<LinearLayout>(R.id.ad_container).visibility =
                            View.VISIBLE;
                        // The fade and the slide run together over 1.5 s. The container starts
                        // fully transparent and 1000 px below its resting place, then ends at
                        // alpha 1 and translationY 0.
                        val fadeIn = ObjectAnimator.ofFloat(
                            container, "alpha",
                            0f, 1f
                        ).setDuration(1500)
                        val slideUp = ObjectAnimator.ofFloat(
                            container, "translationY",
                            1000f, 0f
                        ).setDuration(1500);
                        val animSet = AnimatorSet();
                        animSet.playTogether(fadeIn, slideUp);
                        animSet.start();
                        findViewById<ImageView>(R.id.arrow).visibility = View.GONE;
                        findViewById<TextView>(R.id.tv_time_count).visibility = View.VISIBLE;
                        // Ticks once a second for six seconds. Integer division of the remaining
                        // milliseconds gives whole seconds, so 5,400 ms left shows 5. When it
                        // finishes, the arrow returns in place of the number, but nothing
                        // navigates by itself.
                        mCountDownTimer = object : CountDownTimer(6000, 1000) {
                            override fun onFinish() {
                                if (!this@SplashActivity.isFinishing) {
                                    findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE;
                                    findViewById<TextView>(R.id.tv_time_count).visibility = View.GONE;
                                }
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                if (!this@SplashActivity.isFinishing) {
                                    findViewById<TextView>(R.id.tv_time_count).text =
                                        (millisUntilFinished / 1000).toString();
                                }
                            }

                        }.start();

                    }
                }

                override fun onAdClosed() {

                }

                // Tapping the ad also leaves the splash, cancelling both timers through
                // enterMainActivity.
                override fun onAdClicked() {
                    enterMainActivity()
                }

                override fun failed() {
                    if (!this@SplashActivity.isFinishing) {

                    }
                }
            }
        )

        // The whole string, from 0 to its length, becomes one clickable span coloured with
        // terms_policy_color. super.updateDrawState applies the default link styling before the
        // colour is overridden.
        val condition = getString(R.string.music_startup_link);
        val linkCondition: SpannableString = SpannableString(condition)
        linkCondition.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/ui/privacy").navigation();
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(resources.getColor(R.color.terms_policy_color));
            }
        }, 0, condition.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what delivers touches to the ClickableSpan. Without it the text
        // would render but not respond to taps.
        findViewById<TextView>(R.id.tv_policy).movementMethod = LinkMovementMethod()
        findViewById<TextView>(R.id.tv_policy).text = linkCondition
        findViewById<RelativeLayout>(R.id.top_layout).setPadding(
            0, ScreenSize.STATUS_BAR_HEIGHT, 0, 0,
        )

        findViewById<LinearLayout>(R.id.enter_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                enterMainActivity()
            }
        })
    }

    /**
     * This is the shared exit path. It cancels both timers so neither can call it again, routes to
     * the main screen, and finishes the splash so that back does not return to it.
     */
    fun enterMainActivity() {
        mCountDownTimer?.cancel()
        mdispose?.dispose()
        ARouter.getInstance().build("/super/ui").navigation()
        finish()
    }

    /**
     * Leaving the splash (back) ends both timers, so neither opens the main screen afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer?.cancel()
        mdispose?.dispose()
    }
}
