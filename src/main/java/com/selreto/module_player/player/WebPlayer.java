/*
 * Hosts a YouTube IFrame player inside a WebView and gives native code a one-way command channel
 * into it. The constructor configures the WebView and loads an inline HTML page; that page fetches
 * the IFrame API, builds the player once the API is ready, and reports back through the
 * javascriptInterface bridge, which JavaScriptInterface turns into EventBus events. Native code
 * controls playback by passing javascript: URLs to loadJS that call page functions such as
 * loadVideoAtTime, playVideo, pauseVideo, seekTo or setQuality. Those calls reach a player only
 * after the page has reported ready as StateEvent "10", because the player variable stays
 * undefined until then.
 */
package com.selreto.module_player.player;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selreto.supermusic.utils.ImageUtil;

public class WebPlayer {
    /**
     * Public and non-final, so owners can place it in a layout or replace it; loadJS checks it for
     * null before use.
     */
    public WebView player;

    public WebPlayer(Context context){
        // The application context keeps this long-lived WebView from holding a reference to the
        // Activity that created the WebPlayer.
        player=new WebView(context.getApplicationContext());
        // initPlayer both configures the view and loads the page, so calling it a second time
        // reloads the page and discards the current player and its playback position.
        initPlayer();
    }

    public void initPlayer(){
        // Required, because the page's script builds the player and every command sent through
        // loadJS is script.
        player.getSettings().setJavaScriptEnabled(true);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // This is a static call, so remote debugging is turned on for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);
        player.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        player.setWebChromeClient(new WebChromeClient());
        // Lets loadVideoById start playback from a loadJS command without any touch on the page;
        // otherwise the WebView would hold media back until a user gesture.
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // For example, API 22 or higher gets the fixed desktop Firefox string below, while API 21
        // and lower fall back to the system default user agent.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP_MR1){
            player.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.2; Win64; x64; rv:21.0.0) Gecko/20121011 Firefox/21.0.0");
        }else{
            // The default agent is read through ImageUtil.getContext(), not through the context
            // passed to the constructor.
            String userAgent = WebSettings.getDefaultUserAgent(ImageUtil.getContext());
            player.getSettings().setUserAgentString(userAgent);
        }
        // The name must match the global that the page script calls, javascriptInterface; renaming
        // either side silently stops the state, time and ready events.
        player.addJavascriptInterface(new JavaScriptInterface(), "javascriptInterface");
        // The client below only blocks navigation and logs; it posts no events.
        player.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels each navigation this callback is asked about, so a tapped
                // link cannot replace the player page.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only logs; readiness is signalled later by the page through onPlayerReady, since
                // the player is built after the API script finishes loading.
                Log.d("WebPlayer", "onPageFinished: ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors are logged but not posted to the bus, so subscribers learn of a
                // failed load only by never receiving a ready event.
                Log.d("WebPlayer", "onReceivedError: --->"+description);
            }
        });
        // The page sizes the player to fill the view with controls, related videos, fullscreen and
        // autoplay turned off. On each state change it clears the time interval and restarts it at
        // 500 ms only for state 1, posting position and duration in rounded seconds. When high
        // quality is requested, setQuality maps width to quality; for example, width 1000 gives
        // hd720 because 1000 > 853 but not > 1280. It then reloads the last id stored by
        // loadVideoAtTime or loadNextVideo at the current time.
        String src="<!DOCTYPE html>\n"+
                "<html>\n"+
                "<head>\n"+
                "    <meta name=\"viewport\" content=\"width=640, user-scalable=no\"/>\n"+
                "\n"+
                "    <style>\n"+
                "        body {\n"+
                "        margin : 0;\n"+
                "        padding : 0;\n"+
                "        text-align: center;\n"+
                "        background: black;\n"+
                "        height: 100%;\n"+
                "        width: 100%;\n"+
                "        position: relative;\n"+
                "        }\n"+
                "\n"+
                "        html {\n"+
                "        margin: 0;\n"+
                "        padding: 0;\n"+
                "        height: 100%;\n"+
                "        width: 100%;\n"+
                "        }\n"+
                "\n"+
                "        iframe {\n"+
                "        border : 0px;\n"+
                "        frameborder : 0px;\n"+
                "        }\n"+
                "\n"+
                "        #player {\n"+
                "        border:0px;\n"+
                "        margin:0px auto;\n"+
                "        padding:0;\n"+
                "        display: block;\n"+
                "        position: absolute;\n"+
                "        left: 0;\n"+
                "        bottom: 0;\n"+
                "        right: 0;\n"+
                "        top: 0;\n"+
                "        }\n"+
                "\n"+
                "    </style>\n"+
                "</head>\n"+
                "<body>\n"+
                "\n"+
                "<!-- 1. The <iframe> (and video player) will replace this <div> tag. -->\n"+
                "<div id=\"player\"></div>\n"+
                "\n"+
                "<script>\n"+
                "          // 2. This code loads the IFrame Player API code asynchronously.\n"+
                "          var tag = document.createElement('script');\n"+
                "\n"+
                "          tag.src = \"https://www.youtube.com/iframe_api\";\n"+
                "          var firstScriptTag = document.getElementsByTagName('script')[0];\n"+
                "          firstScriptTag.parentNode.insertBefore(tag, firstScriptTag);\n"+
                "\n"+
                "          // 3. This function creates an <iframe> (and YouTube player)\n"+
                "          //    after the API code downloads.\n"+
                "          var player;\n"+
                "          function onYouTubeIframeAPIReady() {\n"+
                "\t\t   console.log(\"onYouTubeIframeAPIReady = \");\n"+
                "            player = new YT.Player('player', {\n"+
                "              width: '100%',\n"+
                "              height: '100%',\n"+
                "\n"+
                "              playerVars : {\n"+
                "                'enablejsapi' : 1,\n"+
                "                'showinfo' : 0,\n"+
                "                'autoplay' : 0,\n"+
                "                'controls' : 0,\n"+
                "                'rel' : 0,\n"+
                "                'fs': 0,\n"+
                "                'iv_load_policy' : 1\n"+
                "              },\n"+
                "              events: {\n"+
                "                'onReady': onPlayerReady,\n"+
                "                'onStateChange': onPlayerStateChange,\n"+
                "                'onError': onPlayerError,\n"+
                "                'onPlaybackQualityChange': onPlayerQualityChange,\n"+
                "              }\n"+
                "            });\n"+
                "          }\n"+
                "\n"+
                "\t\t  player.origin=\"https://www.youtube.com\";\n"+
                "\n"+
                "          var refreshCurrentTimeIntervalId;\n"+
                "          var videoQuality = \"small\"\n"+
                "          var playingVideoId = null;\n"+
                "          var shouldResizeTrick;\n"+
                "          var resizeTrickTimeout;\n"+
                "\n"+
                "          function onPlayerError(event) {\n"+
                "              console.log(\"onPlayerError = \" + event.data);\n"+
                "              javascriptInterface.onPlayerError(event.data);\n"+
                "          }\n"+
                "\n"+
                "          function onPlayerReady(event) {\n"+
                "            console.log(\"onPlayerReady\");\n"+
                "            event.target.setPlaybackQuality(videoQuality);\n"+
                "            javascriptInterface.onPlayerReady();\n"+
                "          }\n"+
                "\n"+
                "          function onPlayerStateChange(event) {\n"+
                "            console.log(\"onPlayerStateChange : \" + event.data);\n"+
                "            javascriptInterface.onPlayerStateChanged(event.data);\n"+
                "\n"+
                "            clearInterval(refreshCurrentTimeIntervalId);\n"+
                "            if (event.data === 1) {\n"+
                "                refreshCurrentTimeIntervalId = setInterval(refreshCurrentTime, 500);\n"+
                "\n"+
                "                if (shouldResizeTrick) {\n"+
                "                    shouldResizeTrick = false;\n"+
                "                    resizeTrick();\n"+
                "                }\n"+
                "            }\n"+
                "          }\n"+
                "\n"+
                "          function stopVideo() {\n"+
                "            console.log(\"stopVideo\");\n"+
                "            player.stopVideo();\n"+
                "          }\n"+
                "\n"+
                "          function pauseVideo() {\n"+
                "            console.log(\"pauseVideo\");\n"+
                "            player.pauseVideo();\n"+
                "          }\n"+
                "\n"+
                "          function playVideo() {\n"+
                "            console.log(\"playVideo\");\n"+
                "            player.playVideo();\n"+
                "          }\n"+
                "\n"+
                "          // For legacy purpose only.\n"+
                "          // Deprecated since 1.4.0\n"+
                "          // Please use loadVideoAtTime instead.\n"+
                "          function loadNextVideo(videoId) {\n"+
                "            playingVideoId = videoId;\n"+
                "            //shouldResizeTrick = javascriptInterface.isPreKitKat();\n"+
                "\t\t\tshouldResizeTrick = false;\n"+
                "            player.loadVideoById(videoId, 0, videoQuality);\n"+
                "          }\n"+
                "\n"+
                "          function loadVideoAtTime(videoId, time) {\n"+
                "            playingVideoId = videoId;\n"+
                "            //shouldResizeTrick = javascriptInterface.isPreKitKat();\n"+
                "            shouldResizeTrick = false;\n"+
                "            player.loadVideoById(videoId, time, videoQuality);\n"+
                "          }\n"+
                "\n"+
                "          // Quality\n"+
                "          function onPlayerQualityChange(event) {\n"+
                "            console.log(\"OnPlayerQualityChange - quality \" + event.data)\n"+
                "            videoQuality = event.data\n"+
                "          }\n"+
                "\n"+
                "          function setQuality(width, isHighQuality) {\n"+
                "            console.log(\"setQuality with width = \" + width + \" ishq = \" + isHighQuality)\n"+
                "            if(isHighQuality) {\n"+
                "              if(width > 1280) videoQuality = \"hd1080\"\n"+
                "              else if (width > 853) videoQuality = \"hd720\"\n"+
                "              else if (width > 640) videoQuality = \"large\"\n"+
                "              else videoQuality = \"medium\"\n"+
                "            } else {\n"+
                "              videoQuality=\"small\"\n"+
                "            }\n"+
                "\n"+
                "            console.log(\"New quality: \" + videoQuality)\n"+
                "\n"+
                "            player.loadVideoById(\n"+
                "              playingVideoId,\n"+
                "              player.getCurrentTime(),\n"+
                "              videoQuality)\n"+
                "          }\n"+
                "\n"+
                "          function seekTo(progress) {\n"+
                "            player.seekTo(progress , true);\n"+
                "          }\n"+
                "\n"+
                "          function refreshCurrentTime() {\n"+
                "            javascriptInterface.onCurrentTimeChanged(Math.round(player.getCurrentTime()), Math.round(player.getDuration()));\n"+
                "          }\n"+
                "\n"+
                "          var releasePlayer = function() {\n"+
                "             player.stopVideo();\n"+
                "             player.destroy();\n"+
                "          }\n"+
                "\n"+
                "          var resizeTrick = function() {\n"+
                "             clearTimeout(resizeTrickTimeout);\n"+
                "             resizeTrickTimeout = setTimeout(function() {\n"+
                "                 updatePlayerSizeTrick();\n"+
                "                  resizeTrickTimeout = setTimeout(function() {\n"+
                "                      updatePlayerSize();\n"+
                "                      resizeTrickTimeout = setTimeout(function() {\n"+
                "                         updatePlayerSizeTrick();\n"+
                "                         resizeTrickTimeout = setTimeout(function() {\n"+
                "                            updatePlayerSize();\n"+
                "                         }, 2500);\n"+
                "                      }, 2500);\n"+
                "                  }, 2500);\n"+
                "             }, 2500);\n"+
                "          }\n"+
                "\n"+
                "          var updatePlayerSize = function() {\n"+
                "             console.log('Window size: innerWidth=' + window.innerWidth + ', innerHeight=' + window.innerHeight);\n"+
                "             console.log('WebView size: getWidth=' + javascriptInterface.getWidth() + ', getHeight=' + javascriptInterface.getHeight());\n"+
                "             player.setSize(javascriptInterface.getWidth(), javascriptInterface.getHeight());\n"+
                "          }\n"+
                "\n"+
                "          var updatePlayerSizeTrick = function() {\n"+
                "             player.setSize(javascriptInterface.getWidth() - 2, javascriptInterface.getHeight() - 2);\n"+
                "          }\n"+
                "\n"+
                "</script>\n"+
                "\n"+
                "</body>\n"+
                "</html>\n"+
                "\n";
        // The base URL gives the inline page an https youtube.com document URL instead of an
        // opaque data origin, and relative URLs resolve against it. Loading is asynchronous: this
        // call returns before the API script arrives, so loadJS commands sent straight after
        // construction find no player yet.
        player.loadDataWithBaseURL ( "https://www.youtube.com/player_api", src,   "text/html", "UTF-8", null);
    }

    /**
     * Passes the string to loadUrl unchanged, so it must be a complete javascript: URL such as
     * javascript:seekTo(30) or javascript:pauseVideo(). WebView methods have to be called on the
     * UI thread.
     */
    public void loadJS(String jsStr){
        // player is a public mutable field, so another holder may have set it to null; commands
        // are then dropped without notice.
        if(player!=null){
            player.loadUrl(jsStr);
        }
    }
}
