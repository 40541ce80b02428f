/*
 * Runs radio playback as a foreground service, using the current MusicBean's getMVideoId value
 * from the shared PlayerQueueManager as the MediaPlayer data source. A custom notification with
 * small and large layouts shows the track and offers buttons that come back as start intents,
 * which onStartCommand dispatches by action. A start without an action reloads the player when
 * setCurrentMusic reported a new track. Play, pause and sleep-stop also arrive as EventBus events,
 * and the service posts its own events so other screens follow its state.
 */
package com.selreto.module_player.Radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.selreto.crazymusic.R;
import com.selreto.module_database.module.module.MusicBean;
import com.selreto.module_player.Radio.Event.MusicStartEvent;
import com.selreto.module_player.Radio.Event.NotificationPauseEvent;
import com.selreto.module_player.Radio.Event.NotificationPlayEvent;
import com.selreto.module_player.Radio.Event.PauseEvent;
import com.selreto.module_player.Radio.Event.PlayingEvent;
import com.selreto.module_player.Radio.Event.RadioPlayNextEvent;
import com.selreto.module_player.Radio.Event.RadioStopEvent;
import com.selreto.module_player.bus.TimeStopEvent;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioService extends Service {
    public NotificationManager mNotificationManager;
    public Notification mNotification;
    /**
     * Public so ThumbnailCallback can put the downloaded image into both layouts.
     */
    public RemoteViews mNSmallView;
    public RemoteViews mNBigView;
    public PlayerQueueManager mPlayerQueueManager;
    public MediaPlayer mMediaPlayer;
    /**
     * Latest thumbnail request; each updateNotification overwrites it, and onDestroy and
     * onTaskRemoved cancel only the one held here.
     */
    public Call call = null;

    public RadioService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is driven only by start intents and EventBus events.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            mPlayerQueueManager = PlayerQueueManager.getPlayerQueueManager();
            EventBus.getDefault().register(this);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // setCurrentMusic must run before the service starts; with no current music this line
            // throws, and the catch skips every listener setup below.
            if (mPlayerQueueManager.mCurrentMusic.getMVideoId() != null) {
                mMediaPlayer.setDataSource(mPlayerQueueManager.mCurrentMusic.getMVideoId());
                mMediaPlayer.prepareAsync();
            }
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            // Attached after prepareAsync, which still works because MediaPlayer delivers the
            // prepared callback through the main looper, after onCreate has returned.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // MusicStartEvent is posted first; updateNotification then sees the player
                    // playing and posts NotificationPlayEvent.
                    EventBus.getDefault().post(new MusicStartEvent());
                    mMediaPlayer.start();
                    mPlayerQueueManager.isPlaying = true;
                    updateNotification();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNSmallView = new RemoteViews(getPackageName(), R.layout.player_notification_small);
        mNBigView = new RemoteViews(getPackageName(), R.layout.player_notification_large);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Request codes 251 to 254 plus distinct actions keep the four PendingIntents apart;
        // reusing one Intent works because each getService call captures its action at that
        // moment.
        int b = 251;
        Intent intent = new Intent(this, RadioService.class);
        PendingIntent preIntent = PendingIntent.getService(this, b, intent.setAction("PRE NO"), 0);
        b++;
        PendingIntent nextIntent = PendingIntent.getService(this, b, intent.setAction("NEXT NO"), 0);
        b++;
        PendingIntent playPauseIntent = PendingIntent.getService(this, b, intent.setAction("PLAY AND PAUSE"), 0);
        b++;
        PendingIntent close = PendingIntent.getService(this, b, intent.setAction("STOP NO"), 0);
        mNBigView.setOnClickPendingIntent(R.id.previous_video, preIntent);
        mNBigView.setOnClickPendingIntent(R.id.pause_play_video, playPauseIntent);
        mNBigView.setOnClickPendingIntent(R.id.next_video, nextIntent);
        mNBigView.setOnClickPendingIntent(R.id.stop_service, close);
        mNSmallView.setOnClickPendingIntent(R.id.pause_play_video, playPauseIntent);
        mNSmallView.setOnClickPendingIntent(R.id.stop_service, close);
        String NOTIFICATION_CHANNEL_ID = "RADIOSERVICE_NOTIFICATION_CHANNEL_ID";
        // From Android O a notification needs a channel, and the id becomes this class's canonical
        // name; the fixed string reaches the builder only on older versions, which ignore
        // channels. Low importance posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = RadioService.class.getCanonicalName();
            String channelName = RadioService.class.getCanonicalName() + "_channel_name";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(getColor(R.color.notification_bg));
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

        // Tapping the notification body opens RadioPlayingActivity with action HOME.
        Intent resultIntent = new Intent(getApplicationContext(), RadioPlayingActivity.class);
        resultIntent.setAction("HOME");
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 596, resultIntent, 0);
        mBuilder.setSmallIcon(R.drawable.ic_radio_black_24dp);
        mBuilder.setAutoCancel(false);
        mBuilder.setCustomBigContentView(mNBigView);
        mBuilder.setCustomContentView(mNSmallView);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setOngoing(true);
        mNotification = mBuilder.build();
        // Id 909 is shared with every later notify call, so those refreshes replace this
        // foreground notification instead of adding new ones.
        startForeground(909, mNotification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null)
            call.cancel();
        if (mMediaPlayer != null) {
            // reset, unlike stop, is allowed before the station is prepared.
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        EventBus.getDefault().unregister(this);
        // Clears the shared state so the next setCurrentMusic treats any track as new and returns
        // false.
        PlayerQueueManager pQM = PlayerQueueManager.getPlayerQueueManager();
        pQM.isPlaying = false;
        pQM.isLast = false;
        pQM.mCurrentMusic = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification buttons arrive here with the actions set in onCreate; the four strings
        // differ, so at most one branch runs.
        if (intent.getAction() != null) {
            String action = intent.getAction();
            if ("PLAY AND PAUSE".equals(action)) {
                // Toggles on the player's own state, then calls the subscriber methods directly
                // with a null event, which they never read.
                if (mMediaPlayer.isPlaying()) {
                    pauseEvent(null);
                } else {
                    playEvent(null);
                }
            }
            if ("NEXT NO".equals(action)) {
                // Picking the adjacent station is left to a RadioPlayNextEvent subscriber; the
                // next button sends true and the previous button false.
                EventBus.getDefault().post(new RadioPlayNextEvent(true));
            }
            if ("PRE NO".equals(action)) {
                EventBus.getDefault().post(new RadioPlayNextEvent(false));
            }
            if ("STOP NO".equals(action)) {
                // Subscribers hear of the stop first; stopSelf then leads to onDestroy, which
                // releases the player.
                EventBus.getDefault().post(new RadioStopEvent());
                stopSelf();
            }
        } else {
            // A start without an action is a track change. It reloads when the track differs,
            // playing or not.
            if (!mPlayerQueueManager.isLast)
                try {
                    // reset takes the player from any state, preparing too, back to idle for the new data source
                    mMediaPlayer.reset();
                    // mCurrentMusic is the track setCurrentMusic just stored; onPrepared starts it
                    // once preparation finishes.
                    mMediaPlayer.setDataSource(mPlayerQueueManager.mCurrentMusic.getMVideoId());
                    mMediaPlayer.prepareAsync();
                } catch (Exception ignored) {
                }
        }
        // Runs for every start; after a reload the player is not yet playing, so the paused state
        // shows until onPrepared refreshes it.
        updateNotification();
        // Not sticky: if the process is killed, the system does not recreate the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (call != null)
            call.cancel();
        // Removing the app's task from recents stops the service, which then runs onDestroy.
        stopSelf();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent pauseEvent) {
        mMediaPlayer.pause();
        mPlayerQueueManager.isPlaying = false;
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playEvent(PlayingEvent playingEvent) {
        mMediaPlayer.start();
        mPlayerQueueManager.isPlaying = true;
        updateNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sleepStopEvent(TimeStopEvent timeStopEvent) {
        try {
            EventBus.getDefault().post(new RadioStopEvent());
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNotification() {
        // Reads the singleton rather than mPlayerQueueManager; with no current music nothing is
        // updated.
        MusicBean mCurrentMusic = PlayerQueueManager.getPlayerQueueManager().mCurrentMusic;
        if (mCurrentMusic != null) {
            mNBigView.setTextViewText(R.id.title, mCurrentMusic.getMChannelTitle());
            mNBigView.setTextViewText(R.id.author, mCurrentMusic.getMTitle());
            mNSmallView.setTextViewText(R.id.title, mCurrentMusic.getMChannelTitle());
            // The icon follows the MediaPlayer itself, not the isPlaying flag, and the matching
            // NotificationPlay or NotificationPause event tells listeners which state is shown.
            if (mMediaPlayer.isPlaying()) {
                mNSmallView.setImageViewResource(R.id.pause_play_video, R.drawable.radio_icon_play_pause);
                mNBigView.setImageViewResource(R.id.pause_play_video, R.drawable.radio_icon_play_pause);
                EventBus.getDefault().post(new NotificationPlayEvent());
            } else {
                mNSmallView.setImageViewResource(R.id.pause_play_video, R.drawable.radio_icon_play_play);
                mNBigView.setImageViewResource(R.id.pause_play_video, R.drawable.radio_icon_play_play);
                EventBus.getDefault().post(new NotificationPauseEvent());
            }
            // Text and icon are posted now; the thumbnail follows when ThumbnailCallback posts id
            // 909 again.
            mNotificationManager.notify(909, mNotification);
            String url = mCurrentMusic.getMThumbnails();
            // An empty thumbnail URL skips the download, and the layouts keep whatever image they
            // had.
            if (!TextUtils.isEmpty(url)) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                call = client.newCall(request);
                ThumbnailCallback ck = new ThumbnailCallback(this);
                call.enqueue(ck);
            }
        }
    }

}
