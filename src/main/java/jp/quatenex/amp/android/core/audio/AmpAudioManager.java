/*
 * Singleton that runs call audio on Android: it plays the ringtone and call tones through
 * MediaPlayer, vibrates, holds audio focus, picks the output route through AudioRouteManager, and
 * creates the native audio streams through AmpJNIWrapper. init must run first, because it binds
 * the context and system services and registers a main-looper handler with
 * AmpSessionEventDispatcher. Tone events then reach processToneEvent, which looks up the native
 * tone id among the Uris that setAmpKitToneConfig registered. start and stop bracket a call, but
 * stop is put off while a one-shot end tone plays (awaitingToneEnd); that tone's completion, a
 * play exception or a 2-second timer then calls stopImpl. The headset, Bluetooth and speaker
 * callbacks choose the next route from the connected devices, videoMode and ringing.
 */
package jp.quatenex.amp.android.core.audio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.quatenex.amp.android.constant.AmpKitToneConfig;
import jp.quatenex.amp.android.core.AmpKitLog;
import jp.quatenex.amp.android.core.AmpKitManager2;
import jp.quatenex.amp.android.core.AmpSessionEventDispatcher;
import jp.quatenex.amp.android.core.TonePlayerEvent;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpBoolT;
import jp.quatenex.amp.android.core.jni.constant.AmpManAecSwT;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioDirT;
import jp.quatenex.amp.android.core.jni.constant.AmpToneDescT;
import jp.quatenex.amp.android.core.jni.constant.AmpTonePlayerOpT;

public class AmpAudioManager {

    private static final String LOG_TAG = "AmpAudioManager";

    /**
     * volatile makes sure another thread never sees a reference to a half-built instance through
     * the unlocked check in getInstance.
     */
    private static volatile AmpAudioManager _this;

    /**
     * Returns the lazily created single instance; it has no context, services or focus controller
     * until init is called on it.
     */
    public static AmpAudioManager getInstance() {
        
        // Double-checked creation on a volatile field.
        if (_this == null) {
            synchronized( AmpAudioManager.class ) {
                // Checked again under the lock, because two threads can both pass the first check;
                // only the first one to get the lock creates the instance.
                if (_this == null) {
                    _this = new AmpAudioManager();
                }
            }
        }
        return _this;
    }
    
    private AmpAudioManager() {
    }

    /**
     * オーディオマネージャ初期化処理
     * @param context
     */
    public void init(final Context context) {
        // The context is kept for MediaPlayer.setDataSource and for opening raw resources in
        // openFromResource.
        this.context = context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        
        // Every call-state flag is reset here, so calling init again after a call leaves no
        // ringing, video or pending-end-tone state behind.
        ringing = false;
        tonePlaying = false;
        ringerMode = AudioManager.RINGER_MODE_NORMAL;
        videoMode = false;
        pendingVideoMode = false;
        
        ringtoneUri = null;
        awaitingToneEnd = false;
        callEnvActive = false;

        // A controller left from an earlier init gives up focus before it is replaced, so its
        // listener is not left holding focus.
        if (audioFocusControl != null) {
            audioFocusControl.abandonFocus();
            audioFocusControl = null;
        }
        
        // API level 8 and later get AudioFocusController, except the one device model named in the
        // check; everything else uses LegacyAudioFocusControl.
        if (Build.VERSION.SDK_INT >= 8 && !Build.MODEL.equalsIgnoreCase("T-01C")) {
            audioFocusControl = new AudioFocusController(this);
        } else {
            audioFocusControl = new LegacyAudioFocusControl(this);
        }

        // From here on, tone events posted by the dispatcher run processToneEvent on the main
        // thread.
        AmpSessionEventDispatcher.getInstance().setToneHandler(handler);

        AudioRouteManager.getInstance().setAudioManager(audioManager);
        
        /* internal AEC */        
        AmpBoolT disableAec = AmpJNIWrapper.ampKitGetDisableBuiltInAEC();
        // Internal AEC counts as enabled unless native code reports AMP_TRUE for disabling it;
        // aecMode is the switch that createAudioStream reads.
        builtinAecEnabled = (disableAec != AmpBoolT.AMP_TRUE) ? true : false;
        aecMode = AmpJNIWrapper.ampKitGetAecSwitch();
    }
    
    /**
     * オーディオマネージャ解放処理
     */
    public void destroy() {
        // stop does nothing while an end tone is pending. Clearing the map makes processToneEvent
        // log an id mismatch, and getAmpKitToneId return -1, until setAmpKitToneConfig runs again.
        stop();
        toneUriMap.clear();
    }
    
    /*
     * 初期化処理
     */
    public void start(final boolean initVideo) {
        AmpKitLog.info(LOG_TAG, "starting audio manager..");
        // The ringer mode is cached here; playRingtone uses this copy, and onChangedRingerMode
        // updates it only while ringing.
        ringerMode = audioManager.getRingerMode();
        // Any ringtone or tone left from an earlier call is released before focus is requested.
        stopRingtone();
        stopTonePlay();
        audioFocusControl.requestFocus();
        // Clearing the flag means a 2-second timer left from an earlier end tone finds it false
        // and does nothing, so it cannot tear down this new call.
        awaitingToneEnd = false;
        // Video routing needs the call environment; if setCallEnvPost has not run yet, the request
        // stays pending and setCallEnvPost applies it.
        pendingVideoMode = initVideo;
        
        if (callEnvActive && pendingVideoMode) {
            processVideoMode(true);
            pendingVideoMode = false;
        }
    }
    
    /*
     * 解放
     */
    public void stop() {
        // While a one-shot end tone is pending, stop is a no-op; the tone's completion, a play
        // exception or the timeout in playTone calls stopImpl instead.
        if (!awaitingToneEnd) {
            stopImpl();
        }
    }

    /**
     * Saves the current route state and then resets the route; call it before setCallEnvPost.
     */
    public void setCallEnvPre() {
        AudioRouteManager.getInstance().saveState();
        AudioRouteManager.getInstance().resetRoute();
    }
    
    /**
     * Applies a deferred video route and marks the environment active, so a later start with video
     * applies the route at once.
     */
    public void setCallEnvPost() {
        if (pendingVideoMode) {
            processVideoMode(true);
            pendingVideoMode = false;
        }
        callEnvActive = true;
    }
    
    /**
     * オーディオマネージャ停止処理
     */
    public void stopImpl() {
        // Unlike stop, this tears down without checking awaitingToneEnd. Players are released
        // before routing stops and focus is dropped, and every call flag is cleared so the next
        // start begins clean.
        stopRingtone();
        stopTonePlay();
        AudioRouteManager.getInstance().stopAudioRouting();
        audioFocusControl.abandonFocus();

        ringing = false;
        tonePlaying = false;
        videoMode = false;
        pendingVideoMode = false;
        callEnvActive = false;
    }

    /**
     * オーディオ入出力のストリームを作成
     */
    public void createAudioStream() {
        // The write-direction stream is created and registered first, then the read stream, and
        // the two are linked. The returned values are native handles kept as longs.
        inputAudioStream = AmpJNIWrapper.ampKitMioAudioCreateSync(AmpMioAudioDirT.AMP_MIO_AUDIO_DIR_WRITE);
        AmpJNIWrapper.ampKitMioAudioSetMIOWrite(inputAudioStream);

        //ここでAMP内部AECの実行有無を設定できる
        outputAudioStream = AmpJNIWrapper.ampKitMioAudioCreateSync(AmpMioAudioDirT.AMP_MIO_AUDIO_DIR_READ);
        AmpJNIWrapper.ampKitMioAudioSetMIORead(outputAudioStream);
        AmpJNIWrapper.ampKitMioAudioLinkIO(inputAudioStream, outputAudioStream);
        //内部AECを設定
        AmpJNIWrapper.ampKitMioAudioSetBuiltinAEC(outputAudioStream, (aecMode == AmpManAecSwT.AMP_MAN_AEC_SW_KIT) ? true : false);

        AmpKitLog.info(LOG_TAG, "create audio stream complete. writeHandle=" + inputAudioStream + ", readHandle=" + outputAudioStream);
    }
    
    /**
     * オーディオ入力ストリームの取得
     * @return
     */
    public long getInputAudioStream() {
        // Returns 0 before createAudioStream and after releaseAudioStream.
        return inputAudioStream;
    }
    
    public long getOutputAudioStream() {
        return outputAudioStream;
    }
    
    /**
     * オーディオ入出力のストリームを解放
     */
    public void releaseAudioStream() {
        
        // Passing 0 clears the native write and read registrations; the Java handles are then
        // zeroed to match.
        AmpJNIWrapper.ampKitMioAudioSetMIOWrite(0);
        inputAudioStream = 0;
        
        AmpJNIWrapper.ampKitMioAudioSetMIORead(0);
        outputAudioStream = 0;
    }
    
    /**
     * スピーカをONにしているかを調べる
     */
    public boolean isSpeakerOn() {
        return AudioRouteManager.getInstance().isSpeakerOn();
    }

    /**
     * ビデオコールモードに変更
     * @param videoMode 
     */
    public void processVideoMode(boolean videoMode) {
        // true picks wired headset first, then Bluetooth, then speaker. false leaves the route as
        // it is and only clears the flag, which the headset and Bluetooth disconnect fallbacks
        // consult.
        AmpKitLog.info(LOG_TAG, "on change routing(video) , video=" + videoMode);
        
        if (videoMode) {
            AudioRouteManager capi = AudioRouteManager.getInstance();
            if (capi.isWiredHeadsetConnected()) {
                capi.setAudioRoute(AudioRoute.PLUGGED);
            } else if (capi.isBluetoothHeadsetConnected()) {
                capi.setAudioRoute(AudioRoute.BLUETOOTH);
            } else {
                capi.setAudioRoute(AudioRoute.SPEAKER);
            }
        }
        this.videoMode = videoMode;
    }

    /**
     * Speaker on always routes to SPEAKER. Speaker off picks wired, then Bluetooth, then handset,
     * but returns false without changing anything when no handset device is available. For
     * example, with false and a wired headset plugged in, the route becomes PLUGGED, speakerMode
     * becomes false and the method returns true.
     */
    public synchronized boolean onChangedSpeakerMode(boolean bSpeakerOn) {
        AudioRouteManager capi = AudioRouteManager.getInstance();
        AudioRoute next = AudioRoute.SPEAKER;
        
        AmpKitLog.info(LOG_TAG, "onChangedSpeakerMode(" + bSpeakerOn + ")");
        if (!bSpeakerOn) {
            if (AudioRouteManager.isHandsetDeviceAvailable()) {
                next = capi.isWiredHeadsetConnected() ? AudioRoute.PLUGGED : (capi.isBluetoothHeadsetConnected() ? AudioRoute.BLUETOOTH : AudioRoute.HANDSET);
            } else {
                return false;
            }
        }
        AudioRouteManager.getInstance().setAudioRoute(next);
        
        speakerMode = bSpeakerOn;
        return true;
    }
    
    /**
     * Headsetが接続されたときの対応
     */
    public synchronized void onChangedHeadsetMode(boolean bConnected) {
        // On connect the route is always PLUGGED. On disconnect with the speaker off, the fallback
        // order is Bluetooth, then speaker in video mode, then ringtone mode while ringing, then
        // handset. With the speaker on, the route is kept and only the detected route is reported.
        AudioRouteManager capi = AudioRouteManager.getInstance();
        if (bConnected) {
            capi.setAudioRoute(AudioRoute.PLUGGED);
        } else if (!capi.isSpeakerOn()) { 
            if (capi.isBluetoothHeadsetConnected()) {
                capi.setAudioRoute(AudioRoute.BLUETOOTH);
            } else if (videoMode) {
                capi.setAudioRoute(AudioRoute.SPEAKER);
            } else if (ringing) {
                capi.setRingtoneMode();
            } else {
                capi.setAudioRoute(AudioRoute.HANDSET);
            }
        } else {
            AmpKitManager2.getInstance().dispatchAudioRouteChanged(capi.detectAudioRoute());
        }
        AmpKitLog.info(LOG_TAG, "on change routing(headset) bConnected=" + bConnected + ", video=" + videoMode);
    }
    
    /**
     * BluetoothHeadsetが接続されたときの対応
     */
    public synchronized void onChangedBluetoothHeadsetState(boolean bConnected) {
        // Mirrors onChangedHeadsetMode with the roles swapped: on disconnect a wired headset is
        // preferred before the video, ringing and handset fallbacks.
        AudioRouteManager capi = AudioRouteManager.getInstance();
        if (bConnected) {
            capi.setAudioRoute(AudioRoute.BLUETOOTH);
        } else if (!capi.isSpeakerOn()) {
            if (capi.isWiredHeadsetConnected()) { 
                capi.setAudioRoute(AudioRoute.PLUGGED);
            } else if (videoMode) {
                capi.setAudioRoute(AudioRoute.SPEAKER);
            } else if (ringing) {
                capi.setRingtoneMode();
            } else {
                capi.setAudioRoute(AudioRoute.HANDSET);
            }
        } else {
            AmpKitManager2.getInstance().dispatchAudioRouteChanged(capi.detectAudioRoute());
        }
        AmpKitLog.info(LOG_TAG, "on change routing(bluetooth) , video=" + videoMode);
    }
    
    /**
     * Btヘッドセットの音声接続状態の変化
     * 
     * @param connected
     */
    public synchronized void onChangedBluetoothScoAudioState(boolean connected) {
    }

    /* **********************************************************************************************
     * 操作
     * **********************************************************************************************/
    protected final void processToneEvent(final TonePlayerEvent evt) {
        // Runs on the main looper through handler; an id that setAmpKitToneConfig never registered
        // is logged and dropped.
        AmpKitLog.info(LOG_TAG, "processToneEvent : type=" + evt.toneType + ", opType=" + evt.playerOp + ", id=" + evt.toneId);
        Uri uri = toneUriMap.get(evt.toneId);
        if (uri != null) {
            // Ring events start the looping ringtone, using the current Bluetooth state, or stop
            // it; other player operations are ignored.
            if (evt.toneType == AmpToneDescT.AMP_TONE_DESC_RING) {
                if (evt.playerOp == AmpTonePlayerOpT.AMP_TONE_PLAYER_OP_START) {
                    playRingtone(uri, AudioRouteManager.getInstance().isBluetoothHeadsetConnected());
                } else if (evt.playerOp == AmpTonePlayerOpT.AMP_TONE_PLAYER_OP_STOP) {
                    stopRingtone();
                }
            } else {
                if ((evt.playerOp == AmpTonePlayerOpT.AMP_TONE_PLAYER_OP_START) ||
                    (evt.playerOp == AmpTonePlayerOpT.AMP_TONE_PLAYER_OP_PLAY_ONETIME)) {
                    
                    // Only PLAY_ONETIME of an end, end-this or unavailable tone sets
                    // awaitingToneEnd, and it is set before playTone so a stop arriving meanwhile
                    // is deferred. START of the same tones plays without deferring teardown.
                    if (evt.toneType == AmpToneDescT.AMP_TONE_DESC_END ||
                        evt.toneType == AmpToneDescT.AMP_TONE_DESC_END_THIS ||
                        evt.toneType == AmpToneDescT.AMP_TONE_DESC_UNAVAILABLE) {
                            
                        if (evt.playerOp == AmpTonePlayerOpT.AMP_TONE_PLAYER_OP_PLAY_ONETIME) {
                            /* 切断音再生待機 */
                            awaitingToneEnd = true;
                        }
                    }
                    playTone(uri);
                }
                else if (evt.playerOp == AmpTonePlayerOpT.AMP_TONE_PLAYER_OP_STOP) {
                    stopTonePlay();
                }
            }
        } else {
            AmpKitLog.info(LOG_TAG, "processToneEvent id matching error");
        }
    }
    
    public void onChangedRingerMode() {
        // Replays only while ringing and only when the mode really changed, so the switch between
        // sound and vibration takes effect at once; it replays the stored ringtoneUri, not the
        // event's Uri.
        int mode = audioManager.getRingerMode();
        if (ringing && 
            ringerMode != mode) {

            ringerMode = mode;
            playRingtone(ringtoneUri, AudioRouteManager.getInstance().isBluetoothHeadsetConnected());
        }
    }
    
    /**
     * 音声再生
     */
    public void playTone(Uri res) {
        
        try {
            // Any earlier tone is released first, so at most one tonePlayer exists.
            stopTonePlay();
            // Set before prepare, so if prepare throws, a later stopTonePlay still releases the
            // player left in tonePlayer.
            tonePlaying = true;
            tonePlayer = new MediaPlayer();
            tonePlayer.setDataSource(context, res);
            // The voice-call stream makes the tone follow the call's route; it plays once.
            tonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            tonePlayer.setLooping(false);
            tonePlayer.prepare();
            
            // Releases the player, then, if an end tone was awaited, does the full teardown that
            // stop skipped.
            tonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(final MediaPlayer mp) {
                    
                    AmpKitLog.info(LOG_TAG, "disconnect tone has completed");
                    stopTonePlay();
                    
                    if (awaitingToneEnd) {
                        stopImpl();
                        awaitingToneEnd = false;
                    }
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener; a pending end-tone wait is then ended by the 2-second timer.
            tonePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public final boolean onError(final MediaPlayer mp, final int what, final int err) {
                    
                    AmpKitLog.info(LOG_TAG, "disconnect tone has occured error");
                    stopTonePlay();
                    return true;
                }
            });
            
            // Posted for every tone, but it acts only if awaitingToneEnd is still set 2000 ms
            // later; completion, the exception path and start all clear the flag first.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (awaitingToneEnd) {
                        AmpKitLog.info(LOG_TAG, "disconnect tone complete event was missing.");
                        stopImpl();
                        awaitingToneEnd = false;
                    }
                }
            }, 2000);
            
            tonePlayer.start();
            AmpKitLog.info(LOG_TAG, "started disconnect tone");
            
        } catch (Exception e) {
            Log.d(LOG_TAG, "exception in play :" + e.getMessage());
            if (awaitingToneEnd) {
                stopImpl();
                awaitingToneEnd = false;
            }
        }
    }
    
    /**
     * 音声再生停止
     */
    public void stopTonePlay() {
        
        // Nothing happens unless tonePlaying is set. stop is called only on a playing player, and
        // release frees it in any state.
        if (tonePlaying) {
            try {
                if (tonePlayer != null) {
                    AmpKitLog.info(LOG_TAG, "release tone loop resource");
                    if (tonePlayer.isPlaying()) {
                        tonePlayer.stop();
                    }
                    tonePlayer.release();
                    tonePlayer = null;
                    tonePlaying = false;
                }   
            } catch (Exception e) {
                Log.d(LOG_TAG, "exception in stop :" + e.getMessage());
            }
        }
    }

    /**
     * 着信音再生
     * @param btConnected 
     */
    public void playRingtone(Uri res, final boolean btConnected) {
        // Below API level 16 the ringer vibrate setting is read. On later levels it stays off, so
        // vibration then depends only on the cached ringer mode being vibrate.
        int vibSetting = AudioManager.VIBRATE_SETTING_OFF;
        
        if (Build.VERSION.SDK_INT < 16) {
            vibSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        }
        AmpKitLog.info(LOG_TAG, "start ringtone play mode=" + ringerMode + ", vib=" + vibSetting + ", res=" + res);
        try {
            // ringing is set even when no sound will play, so stopRingtone later still cancels
            // vibration.
            releaseRingtonePlayer();
            ringing = true;
            // Sound plays only in normal ringer mode with a non-null Uri; otherwise the mode is
            // set to ringtone and no player is made.
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                res != null) {
                
                AmpKitLog.info(LOG_TAG, "start ringtone");
                ringtonePlayer = new MediaPlayer();
                ringtonePlayer.setDataSource(context, res);
                
                AudioRouteManager capi = AudioRouteManager.getInstance();
                boolean bWiredHeadset = capi.isWiredHeadsetConnected();
                // With a headset, the ring goes out on the voice-call stream in communication mode
                // (API 11 and later) so that it follows the headset route instead of the ring
                // stream's output.
                if (bWiredHeadset || btConnected) {
                    
                    if (Build.VERSION.SDK_INT >= 11) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    } else {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                    ringtonePlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                
                    //Bluetoothオフフック対応の場合
                    if (btConnected &&
                        audioManager.isBluetoothScoAvailableOffCall()) {
                        // Bluetooth is used only when SCO works outside a call. If SCO is
                        // unavailable and no wired headset is plugged in, the route is left as it
                        // is.
                        capi.setAudioRoute(AudioRoute.BLUETOOTH);
                    } else if (bWiredHeadset) {
                        //Bluetooth未対応端末の場合はここに流れてくる
                        //→音はヘッドセットから鳴る
                        capi.setAudioRoute(AudioRoute.PLUGGED);
                    }
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    // Without a headset, the ring stream is used in normal mode.
                    ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }
                // Loops until releaseRingtonePlayer stops it.
                ringtonePlayer.setLooping(true);
                ringtonePlayer.prepare();
                ringtonePlayer.start();
            } else {
                audioManager.setMode(AudioManager.MODE_RINGTONE);
            }
        } catch (Exception ex) {
            Log.d(LOG_TAG, "Can't play ringtone: " + ex.getMessage());
            // can't set ringtone
        }
        
        // A separate try, so a failed ringtone still lets vibration start.
        try {
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE ||
                vibSetting == AudioManager.VIBRATE_SETTING_ON) {
                
                long[] pattern = { 0, 1000, 1500 };
                // The pattern waits 0 ms, vibrates 1000 ms, then pauses 1500 ms; the repeat index
                // 1 loops from the 1000 ms buzz, giving a 2.5 s cycle until cancel. The else
                // branch stops vibration left from an earlier playRingtone.
                vibrator.vibrate(pattern, 1);     //無限繰りかえし
            } else {
                vibrator.cancel();
            }
        } catch( Exception ex ) {
            Log.d(LOG_TAG, "Can't play vibrate: " + ex.getMessage());
            // can't set vibrator
        }
    }

    /**
     * 着信音停止
     */
    public void stopRingtone() {

        // Guarded by ringing, so the player and vibrator are touched only after playRingtone; the
        // flag is cleared first.
        if (ringing) {
            ringing = false;
            releaseRingtonePlayer();
            vibrator.cancel();
        } else {
            AmpKitLog.info(LOG_TAG, "ignore stop ringtone");
        }
    }
    
    /**
     * Stops the ringtone player if it is playing, releases it and clears the field; exceptions are
     * only logged.
     */
    private void releaseRingtonePlayer() {

        try {
            if (ringtonePlayer != null) {
                if (ringtonePlayer.isPlaying()) {
                    ringtonePlayer.stop();
                }
                ringtonePlayer.release();
            }
            ringtonePlayer = null;
        } catch (Exception ex) {
            Log.d(LOG_TAG, "exception in release : " + ex.getMessage());
        }
    }

    /**
     * AMPKitToneConfigの内容をエンジン側に設定(Java→C)
     * @param config
     */
    public void setAmpKitToneConfig(AmpKitToneConfig config) {
        
        // Each non-null tone not already in the map is resolved to a native path, registered with
        // native code, and stored under its handle cast to int. Example: if tryingTone and
        // ringbackTone are the same Uri, only the first is registered, and both share one id.
        if (config.tryingTone != null && !toneUriMap.containsValue(config.tryingTone)) {
            String tonePath = getInstance().openFromResource(config.tryingTone.toString());
            long hdl = AmpJNIWrapper.ampKitAddToneResource(tonePath);
            toneUriMap.put((int)hdl, config.tryingTone);
        }
        
        if (config.unavailableTone != null && !toneUriMap.containsValue(config.unavailableTone)) {
            String tonePath = getInstance().openFromResource(config.unavailableTone.toString());
            long hdl = AmpJNIWrapper.ampKitAddToneResource(tonePath);
            toneUriMap.put((int)hdl, config.unavailableTone);
        }
        
        if (config.ringbackTone != null && !toneUriMap.containsValue(config.ringbackTone)) {
            String tonePath = getInstance().openFromResource(config.ringbackTone.toString());
            long hdl = AmpJNIWrapper.ampKitAddToneResource(tonePath);
            toneUriMap.put((int)hdl, config.ringbackTone);
        }
        
        if (config.ringTone != null && !toneUriMap.containsValue(config.ringTone)) {
            String tonePath = getInstance().openFromResource(config.ringTone.toString());
            // ringtoneUri is updated only when the ring tone is new to the map;
            // onChangedRingerMode replays it.
            ringtoneUri = config.ringTone;
            long hdl = AmpJNIWrapper.ampKitAddToneResource(tonePath);
            toneUriMap.put((int)hdl, config.ringTone);
        }
        
        if (config.callEndTone != null && !toneUriMap.containsValue(config.callEndTone)) {
            String tonePath = getInstance().openFromResource(config.callEndTone.toString());
            long hdl = AmpJNIWrapper.ampKitAddToneResource(tonePath);
            toneUriMap.put((int)hdl, config.callEndTone);
        }
        
        if (config.callEndThisTone != null && !toneUriMap.containsValue(config.callEndThisTone)) {
            String tonePath = getInstance().openFromResource(config.callEndThisTone.toString());
            long hdl = AmpJNIWrapper.ampKitAddToneResource(tonePath);
            toneUriMap.put((int)hdl, config.callEndThisTone);
        }
    }

    /**
     * Android URIに対応するIDを返す
     * @param res
     * @return
     */
    public int getAmpKitToneId(Uri res) {
        // Scans linearly, comparing string forms, and returns the first matching key; a null
        // argument or no match gives -1.
        if (res != null) {
            Set<Map.Entry<Integer, Uri>> list = toneUriMap.entrySet();
            if (list != null) {
                Iterator<Map.Entry<Integer, Uri>> ite = list.iterator();
                if (ite != null){
                    while (ite.hasNext()) {
                        Map.Entry<Integer, Uri> data = ite.next();
                        Uri uri = data.getValue();
                        if (uri != null && uri.toString().equals(res.toString())) {
                            return (int)data.getKey();
                        }
                        
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * raw resourceのネイティブ側パスを取得
     * 取得できない場合は渡されたパスをそのまま返す
     * @param path
     * @return
     */
    public String openFromResource(String path) {
        // Only android.resource Uris whose last path segment is a numeric resource id are
        // converted; any other input, or any failure, returns the path unchanged. For example, a
        // path ending in /raw/ring fails parseInt and comes back as given.
        String retstr = path;
        
        Uri uri = Uri.parse(path);
        
        if (uri != null &&
             ContentResolver.SCHEME_ANDROID_RESOURCE.equalsIgnoreCase(uri.getScheme())) {
             
            AssetFileDescriptor afd = null;
            try {
                int nResId = Integer.parseInt(uri.getLastPathSegment());
                afd = context.getResources().openRawResourceFd(nResId);
                
                try {
                    FileDescriptor fd = afd.getFileDescriptor();
                    // The raw int descriptor is read by reflection from FileDescriptor's private
                    // field, then passed with the start offset and length to native code, which
                    // returns a handle that is turned into the path string and released.
                    Field field = fd.getClass().getDeclaredField("descriptor");
                    field.setAccessible(true);
                    final long handle = AmpJNIWrapper.ampKitJniAllocRawFilePath(
                                                        (Integer) field.get(fd),
                                                        afd.getStartOffset(),
                                                        afd.getLength());
                    retstr = AmpJNIWrapper.ampKitJniConvertString(handle);
                    AmpJNIWrapper.ampKitJniRelease(handle);
                    
                } catch (Exception ex) {
                    Log.d(LOG_TAG, "Can't open : " + path);
                }
            } catch (Exception ex) {
                // resIDとして開けない場合
                Log.d(LOG_TAG, "Can't open : " + path);
            } finally {
                // The asset descriptor is closed whether or not conversion succeeded.
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return retstr;
    }
    
    /**
     * RawFileをクローズ
     * @param fdstr
     */
    public void closeRawFile(String fdstr) {

        // Only android.resource strings whose host is a decimal integer reach the native close;
        // anything else is logged or ignored.
        Uri uri = Uri.parse(fdstr);
        
        if (uri != null &&
            ContentResolver.SCHEME_ANDROID_RESOURCE.equalsIgnoreCase(uri.getScheme())) {
            try {
                int nFdRawFile = Integer.parseInt(uri.getHost());
                AmpJNIWrapper.ampKitJniCloseRawFile(nFdRawFile);
                AmpKitLog.info(LOG_TAG, "close rawfile : " + fdstr);
            } catch (Exception ex) {
                Log.d(LOG_TAG, "exception in closefile : " + fdstr);
            }
        }   
    }
    
    //メンバ
    Context context;
    /**
     * Package-private so AudioFocusController can request and abandon focus through
     * manager.audioManager.
     */
    AudioManager audioManager;
    private Vibrator vibrator;
    
    /**
     * Chosen in init and used by start and stopImpl; it is null until init runs.
     */
    private AudioFocusControl audioFocusControl;
    
    private int ringerMode;     //普通or着信音なし
    private MediaPlayer ringtonePlayer; //着信音再生
    private MediaPlayer tonePlayer; //回線断再生
    /**
     * Keys are native tone handles cast to int, and values are their Uris. It is filled by
     * setAmpKitToneConfig, read by processToneEvent and getAmpKitToneId, and cleared by destroy.
     */
    private HashMap<Integer, Uri> toneUriMap = new HashMap<>();
    
    private Uri ringtoneUri;    //着信音のURI情報
    
    boolean ringing; //着信音中
    boolean tonePlaying;
    
    boolean videoMode;
    boolean pendingVideoMode;
    
    private boolean speakerMode;    //スピーカフラグ
    /**
     * While true, stop is a no-op and the end tone's completion, exception path or timer performs
     * stopImpl.
     */
    boolean awaitingToneEnd; //切断音声再生待機中
    /**
     * Set by setCallEnvPost and cleared by stopImpl; it decides whether start applies video
     * routing at once.
     */
    boolean callEnvActive;
    
    /**
     * Native handles; 0 means no stream.
     */
    private long inputAudioStream;  //ampcore側にINするストリーム
    private long outputAudioStream;  //ampcoreからOUTするストリーム

    /**
     * 内部AECを使用するか否か
     */
    private boolean builtinAecEnabled;
    
    private AmpManAecSwT aecMode;

    /**
     * Bound to the main looper, so tone events and the end-tone timer run on the main thread;
     * messages whose obj is not a TonePlayerEvent return false and stay unhandled.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        
        @Override
        public final boolean handleMessage(Message msg) {
            boolean result = false;
            
            if (msg.obj instanceof TonePlayerEvent) {
                final TonePlayerEvent evt = (TonePlayerEvent) msg.obj;
                processToneEvent(evt);
                result = true;
            }
            return result;
        }
    });
}
