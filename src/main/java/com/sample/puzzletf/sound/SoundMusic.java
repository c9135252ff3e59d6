/*
 * Loads three sound effects into one shared SoundPool and plays them by id. The constructor must
 * run before Play, because it fills the ids and the volume. Play does nothing while On is false.
 */
package com.sample.puzzletf.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sample.puzzletf.R;

public class SoundMusic {

    public static int Stick = 0;
    public static int Click = 0;
    public static int Fold = 0;
    public static SoundPool Sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    public static boolean On = true;
    public static float volume;
    Context Cont;

    public SoundMusic(Context C){
        Cont = C;
        AudioManager audioManager = (AudioManager) Cont.getSystemService(Context.AUDIO_SERVICE);
        float audioCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float audioMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Current music stream volume as a fraction of its maximum; 5 of 15 gives about 0.33, used
        // for both channels.
        volume = audioCurrentVolume / audioMaxVolume;
        Stick = Sound.load(Cont, R.raw.stick, 1);
        Click = Sound.load(Cont, R.raw.click, 1);
        Fold = Sound.load(Cont, R.raw.aplause, 1);
    }

    public static void Play(int SoundId){
        // Priority 1, no loop, normal rate.
        if(On) Sound.play(SoundId, volume, volume, 1, 0, 1f);
    }
}
