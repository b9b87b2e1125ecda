/*
 * Manages where call audio plays on Android (handset earpiece, loudspeaker, wired headset or
 * Bluetooth SCO) by driving the platform AudioManager and, through routeMioAudio, the native input
 * and output streams. One shared instance keeps the last applied route and whether it started SCO.
 * setAudioManager must come first, because several methods use the manager without a null check.
 * saveState clears the tracked route, resetRoute picks a target from the connected devices and
 * applies it through setAudioRoute, and stopAudioRouting returns the platform to normal mode. Each
 * route change is reported to AmpKitManager2 so listeners see the route actually applied.
 */
package jp.quatenex.amp.android.core.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.Set;

import jp.quatenex.amp.android.core.AmpKitLog;
import jp.quatenex.amp.android.core.AmpKitManager2;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;
import jp.quatenex.amp.android.core.jni.constant.AmpMioAudioRouteT;

public class AudioRouteManager {
    /**
     * Last route applied by setAudioRoute; UNDEFINED after construction or saveState, so the next
     * setAudioRoute call always differs from it and takes effect.
     */
    private AudioRoute audioRoute;
    private AudioManager audioManager;
    private boolean savedSpeakerOn;
    /**
     * True only while SCO was started by the BLUETOOTH branch of setAudioRoute; it blocks a second
     * SCO start and makes stopBluetoothSco do real work.
     */
    private boolean bluetoothScoStarted;
    /**
     * savedMode and savedSpeakerOn are captured by saveState and, in this class, only appear in
     * log lines.
     */
    private int savedMode;
    private static volatile AudioRouteManager instance;

    private AudioRouteManager() {
        this.audioRoute = AudioRoute.UNDEFINED;
        this.bluetoothScoStarted = false;
    }

    /**
     * Double-checked locking: the field is volatile, so a thread that sees it non-null also sees a
     * fully built instance, and the lock is taken only while it is still null.
     */
    static AudioRouteManager getInstance() {
        if (instance == null) {
            synchronized (AudioRouteManager.class) {
                if (instance == null) {
                    instance = new AudioRouteManager();
                }
            }
        }
        return instance;
    }

    final void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * Besides recording the platform state, it forgets the tracked route and SCO flag, so the next
     * resetRoute chooses purely from the devices connected at that moment.
     */
    final void saveState() {
        this.savedMode = this.audioManager.getMode();
        this.savedSpeakerOn = this.audioManager.isSpeakerphoneOn();

        this.audioRoute = AudioRoute.UNDEFINED;
        this.bluetoothScoStarted = false;
    }

    /**
     * Calls AudioManager directly rather than the private stopBluetoothSco, so it does not sleep
     * and leaves bluetoothScoStarted as it is; the log shows the mode before and after.
     */
    final void stopAudioRouting() {
        int curMode = this.audioManager.getMode();
        this.audioManager.setMode(AudioManager.MODE_NORMAL);

        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
        this.audioManager.setSpeakerphoneOn(false);

        AmpKitLog.info("AmpAudioRouteManager", "stop mode("+curMode+"->"+this.audioManager.getMode()+",old="+this.savedMode +"), isSpeakerOn(" + audioManager.isSpeakerphoneOn() + "->" + this.savedSpeakerOn + ")");
    }

    /**
     * Re-applies a route from scratch; the mode is forced to NORMAL before applyVoipMode so that
     * applyVoipMode compares against MODE_NORMAL and sets the communication mode afresh.
     */
    final void resetRoute() {
        // detect current audio route
        AudioRoute targetRoute = (AmpJNIWrapper.isAvailableHandsetDevice() ? AudioRoute.HANDSET : AudioRoute.SPEAKER);
        // When both a Bluetooth and a wired headset are connected and a route is already known,
        // the current route is kept if it is BLUETOOTH or PLUGGED; e.g. route PLUGGED with both
        // connected stays PLUGGED, while after saveState (UNDEFINED) the else branch picks
        // BLUETOOTH.
        if (this.audioRoute != AudioRoute.UNDEFINED && this.isBluetoothHeadsetConnected() && this.isWiredHeadsetConnected()) {
            if (this.audioRoute == AudioRoute.BLUETOOTH) {
                targetRoute = AudioRoute.BLUETOOTH;
            } else if (this.audioRoute == AudioRoute.PLUGGED) {
                targetRoute = AudioRoute.PLUGGED;
            }
        } else {
            if (this.isBluetoothHeadsetConnected()) {
                targetRoute = AudioRoute.BLUETOOTH;
            } else if (this.isWiredHeadsetConnected()) {
                targetRoute = AudioRoute.PLUGGED;
            }
        }
        AmpKitLog.info("AmpAudioRouteManager", "resetting audio mode to NORMAL");
        this.audioManager.setMode(AudioManager.MODE_NORMAL);

        this.applyVoipMode();

        // If the target equals the tracked route, setAudioRoute changes nothing and sends no
        // notification, unless the target is SPEAKER and the speaker is reported off.
        this.setAudioRoute(targetRoute);

        AmpKitLog.info("AmpAudioRouteManager", "start mode("+this.savedMode+"->"+this.audioManager.getMode()+"), isSpeakerOn("+this.savedSpeakerOn+"), audioRoute("+this.audioRoute+")");
    }

    /**
     * Always returns true, even when a branch catches an exception; the tracked route is still set
     * to the requested value in that case.
     */
    final boolean setAudioRoute(AudioRoute route) {
        // Asking for SPEAKER while isSpeakerOn reports false replaces the tracked route with the
        // detected one, so a stale SPEAKER value cannot make the switch below be skipped.
        if (route == AudioRoute.SPEAKER && !this.isSpeakerOn()) {
            this.audioRoute = this.detectAudioRoute();
        }

        if (this.audioRoute != route) {
            AudioRoute oldRoute = this.audioRoute;

            switch (route) {
                case SPEAKER:
                    this.setRouteToLoudSpeaker();
                    this.audioRoute = AudioRoute.SPEAKER;
                    break;
                case PLUGGED:
                    try {
                        AmpKitLog.info("AmpAudioRouteManager", "setRouteToHandset wiredHeadset : ");

                        this.stopBluetoothSco();
                        if (this.audioManager != null) {
                            this.audioManager.setSpeakerphoneOn(false);
                            this.applyVoipMode();
                            // Wired headsets use the EXT pair on the native streams, the same pair
                            // the Bluetooth branch uses.
                            routeMioAudio(AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_WRITER_EXT, AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_READER_EXT);
                        }
                    } catch (Exception e) {
                        AmpKitLog.info("AmpAudioRouteManager", "exception setRouteToHandset : "+e.getMessage());
                    }

                    this.audioRoute = AudioRoute.PLUGGED;
                    break;
                case BLUETOOTH:
                    try {
                        AmpKitLog.info("AmpAudioRouteManager", "setRouteToBluetooth : " + this.bluetoothScoStarted);

                        // SCO is started and the native streams rerouted only once; a second
                        // BLUETOOTH request while the flag is set just records the route. The flag
                        // is set before any call, so a failure still leaves it true.
                        if (!this.bluetoothScoStarted) {
                            this.bluetoothScoStarted = true;

                            if (this.audioManager != null) {
                                // startBluetoothSco is called only if the platform reports SCO
                                // usable outside a phone call; otherwise only the native route
                                // changes.
                                if (this.audioManager.isBluetoothScoAvailableOffCall()) {
                                    AmpKitLog.info("AmpAudioRouteManager", "starting bluetooth sco");
                                    if (!this.audioManager.isBluetoothScoOn()) {
                                        this.audioManager.setBluetoothScoOn(true);
                                    }
                                    this.audioManager.startBluetoothSco();
                                }
                            }

                            routeMioAudio(AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_WRITER_EXT, AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_READER_EXT);
                        }
                    } catch (Exception e) {
                        AmpKitLog.info("AmpAudioRouteManager", "exception setRouteToBluetooth : "+e.getMessage());
                    }

                    this.audioRoute = AudioRoute.BLUETOOTH;
                    break;
                case HANDSET:
                    // Devices with no handset earpiece fall back to the loudspeaker, and the
                    // tracked route then becomes SPEAKER rather than HANDSET.
                    if (AmpJNIWrapper.isAvailableHandsetDevice()) {
                        try {
                            AmpKitLog.info("AmpAudioRouteManager", "setRouteToHandset bluetooth : " + this.bluetoothScoStarted);

                            this.stopBluetoothSco();
                            if (this.audioManager != null) {
                                this.audioManager.setSpeakerphoneOn(false);
                                this.applyVoipMode();
                                routeMioAudio(AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_WRITER, AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_READER);
                            }
                        } catch (Exception e) {
                            AmpKitLog.info("AmpAudioRouteManager", "exception setRouteToHandset : " + e.getMessage());
                        }

                        this.audioRoute = AudioRoute.HANDSET;
                    } else {
                        this.setRouteToLoudSpeaker();
                        this.audioRoute = AudioRoute.SPEAKER;
                    }
                    break;
            default:
                break;
            }

            // Reported once per real change, with the route actually applied, which may differ
            // from the requested one (HANDSET to SPEAKER).
            AmpKitManager2.getInstance().dispatchAudioRouteChanged(this.audioRoute);

            AmpKitLog.info("AmpAudioRouteManager", "setAudioRoute from " + oldRoute+" to "+this.audioRoute);
        }

        return true;
    }

    /**
     * Unlike resetRoute, a wired headset wins over Bluetooth here; the speakerphone check only
     * matters when neither headset is present, and then it matches the default on devices without
     * a handset.
     */
    final AudioRoute detectAudioRoute() {
        AudioRoute currentRoute = (AmpJNIWrapper.isAvailableHandsetDevice() ? AudioRoute.HANDSET : AudioRoute.SPEAKER);

        if (this.isWiredHeadsetConnected()) {
            currentRoute = AudioRoute.PLUGGED;
        } else if (this.isBluetoothHeadsetConnected()) {
            currentRoute = AudioRoute.BLUETOOTH;
        } else if (this.audioManager.isSpeakerphoneOn()) {
            currentRoute = AudioRoute.SPEAKER;
        }

        AmpKitLog.info("AmpAudioRouteManager", "getAudioRoute route : " + currentRoute);

        return currentRoute;
    }

    private void applyVoipMode() {
        AudioManager audioMgr = this.audioManager;

        try {
            if (audioMgr != null) {
                int curAudioMode = this.audioManager.getMode();
                // Mode choice: no voice-communication mic source gives MODE_NORMAL; with it,
                // Honeycomb and later use MODE_IN_COMMUNICATION and older releases MODE_IN_CALL.
                // setMode is skipped when the mode already matches.
                int toAudioMode = AudioManager.MODE_IN_CALL;

                if (AmpJNIWrapper.isMicSrcVoiceCommunicationAvailable() == false) {
                    toAudioMode = AudioManager.MODE_NORMAL;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (AmpJNIWrapper.isMicSrcVoiceCommunicationAvailable()) {
                            toAudioMode = AudioManager.MODE_IN_COMMUNICATION;
                        }
                    } else {
                        toAudioMode = AudioManager.MODE_IN_CALL;
                    }
                }

                if (curAudioMode != toAudioMode) {
                    this.audioManager.setMode(toAudioMode);
                    AmpKitLog.info("AmpAudioRouteManager", "setVoIPMode : ["+curAudioMode+"] -> ["+this.audioManager.getMode()+"(setVal="+toAudioMode+")]");
                }
            }
        } catch(Exception e) {
            AmpKitLog.info("AmpAudioRouteManager", "exception setVoIPMode : "+e.getMessage());
        }
    }


    static boolean isHandsetDeviceAvailable() {
        return AmpJNIWrapper.isAvailableHandsetDevice();
    }


    final void setRingtoneMode() {
        if (audioManager != null) {
            try {
                AmpKitLog.info("AmpAudioRouteManager", "setRingtoneMode");
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
                this.audioManager.setSpeakerphoneOn(true);

            } catch(Exception e) {
                AmpKitLog.info("AmpAudioRouteManager", "exception setRingtoneMode : "+e.getMessage());
            }
        }
    }

    /**
     * The first argument goes to the input stream and the second to the output stream; a zero
     * handle means that stream does not exist, and each side is handled on its own so one missing
     * stream does not block the other.
     */
    private static void routeMioAudio(AmpMioAudioRouteT destInput, AmpMioAudioRouteT destOutput) {
        long audioStream = AmpAudioManager.getInstance().getInputAudioStream();
        if (audioStream != 0L) {
            AmpJNIWrapper.ampKitMioAudioSetRoute(audioStream, destInput.getValue());
        } else {
            AmpKitLog.info("AmpAudioRouteManager", "input audio route change to " + destInput.toString() + " failed. cannot get mio handle");
        }

        audioStream = AmpAudioManager.getInstance().getOutputAudioStream();
        if (audioStream != 0L) {
            AmpJNIWrapper.ampKitMioAudioSetRoute(audioStream, destOutput.getValue());
        } else {
            AmpKitLog.info("AmpAudioRouteManager", "output audio route change to " + destOutput.toString() + " failed. cannot get mio handle");
        }
    }


    private void setRouteToLoudSpeaker() {
        try {
            AmpKitLog.info("AmpAudioRouteManager", "setRouteToLoudSpeaker");

            // SCO is stopped before the speakerphone is turned on, so Bluetooth does not keep the
            // audio.
            this.stopBluetoothSco();
            if (this.audioManager != null) {
                this.audioManager.setSpeakerphoneOn(true);
                this.applyVoipMode();
                routeMioAudio(AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_WRITER_FOR_LOUD, AmpMioAudioRouteT.AMP_MIO_AUDIO_ROUTE_READER_FOR_LOUD);
            }
        } catch(Exception e) {
            AmpKitLog.info("AmpAudioRouteManager", "exception setRouteToLoudSpeaker : "+e.getMessage());
        }
    }

    /**
     * The flag is cleared before the platform calls, so an exception cannot leave it set. The 500
     * ms sleep blocks the calling thread, and an interrupt during it is caught and logged by the
     * catch below.
     */
    private void stopBluetoothSco() {
        try {
            AmpKitLog.info("AmpAudioRouteManager", "stopBluetoothSco : " + this.bluetoothScoStarted);
            if (this.bluetoothScoStarted) {
                this.bluetoothScoStarted = false;

                if (this.audioManager != null) {
                    AmpKitLog.info("AmpAudioRouteManager", "stopping bluetooth sco");
                    this.audioManager.stopBluetoothSco();
                    if (this.audioManager.isBluetoothScoOn()) {
                        this.audioManager.setBluetoothScoOn(false);
                    }
                    Thread.sleep(500); // wait for stopping bluetooth
                }
            }
        } catch(Exception e) {
            AmpKitLog.info("AmpAudioRouteManager", "exception stopBluetoothSco : "+e.getMessage());
        }
    }


    /**
     * Result by case: SCO started gives false; a handset or wired headset present gives the
     * platform speakerphone state; otherwise true, since the loudspeaker is the only output left.
     */
    final boolean isSpeakerOn() {
        boolean b = false;

        if (this.bluetoothScoStarted) {
            b = false;
        } else if (AmpJNIWrapper.isAvailableHandsetDevice() || this.isWiredHeadsetConnected()) {
            // Uses audioManager without a null check, so this branch requires setAudioManager to
            // have been called.
            b = this.audioManager.isSpeakerphoneOn();
        } else {
            b = true;
            AmpKitLog.info("AmpAudioRouteManager", "isSpeakerphoneOn()=" + b + ", defaultRoute is not handset");
            return b;
        }

        AmpKitLog.info("AmpAudioRouteManager", "isSpeakerphoneOn()=" + b);
        return b;
    }

    /**
     * Reports false while no AudioManager has been set.
     */
    final boolean isWiredHeadsetConnected() {
        return (this.audioManager != null) ? this.audioManager.isWiredHeadsetOn() : false;
    }

    /**
     * Returns false below Froyo, with Bluetooth off or absent, when SCO is not usable off-call, or
     * on any exception, which is logged through android.util.Log rather than AmpKitLog.
     */
    final boolean isBluetoothHeadsetConnected() {
        boolean b = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            try {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

                if (btAdapter != null && btAdapter.isEnabled()) {
                    if (this.audioManager != null && this.audioManager.isBluetoothScoAvailableOffCall()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            // From Ice Cream Sandwich the headset profile state is read directly,
                            // and only STATE_CONNECTED counts.
                            b = btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
                        } else {
                            // Before Ice Cream Sandwich only bonded devices can be listed, so a
                            // bonded device offering the rendering service or with a headset,
                            // car-audio or hands-free class counts as connected; the loop stops at
                            // the first match.
                            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();

                            for (BluetoothDevice cur : pairedDevices) {
                                final BluetoothClass btClass = cur.getBluetoothClass();

                                if (btClass != null) {
                                    final int device = btClass.getDeviceClass();

                                    if (btClass.hasService(BluetoothClass.Service.RENDER) || device == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET || device == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO || device == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE) {
                                        b = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        AmpKitLog.info("AmpAudioRouteManager", "bluetooth sco is not available");
                    }
                } else {
                    AmpKitLog.info("AmpAudioRouteManager", "bluetooth is disabled");
                }
            } catch(Exception e) {
                Log.d("AmpAudioRouteManager", "exception in bluetooth : " + e.getMessage());
            }
        }

        return b;
    }
}
