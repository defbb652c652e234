package com.norvevik.mobileaccesscore;

/**
 * Whether the microphone is on, and the microphone permission setting.
 */
public class OpenpathSoundStatus {
    public final boolean isMicrophoneOn;
    public final String microphonePermissionSetting;

    public OpenpathSoundStatus(boolean isMicrophoneOn, String microphonePermissionSetting) {
        this.isMicrophoneOn = isMicrophoneOn;
        this.microphonePermissionSetting = microphonePermissionSetting;
    }
}
