/*
 * Stand-in for the Audio B4A library's Beeper: plays a sine tone of the given length and frequency
 * through android.media.AudioTrack.
 */
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 8000;
    private AudioTrack track;

    public void Initialize(int durationMs, int frequency) {
        short[] samples = new short[RATE * durationMs / 1000];
        for (int i = 0; i < samples.length; i++)
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
    }

    public void Beep() {
        track.stop();
        track.reloadStaticData();
        track.play();
    }

    public void Release() {
        track.release();
    }
}
