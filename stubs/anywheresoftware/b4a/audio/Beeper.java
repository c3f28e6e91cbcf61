/*
 * Stand-in for the Audio B4A library's Beeper: plays a sine tone of the given length and frequency
 * through android.media.AudioTrack (streaming; Beep returns while the tone plays).
 */
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 8000;
    private short[] samples;
    private AudioTrack track;

    public void Initialize(int durationMs, int frequency) {
        samples = new short[RATE * durationMs / 1000];
        for (int i = 0; i < samples.length; i++)
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE);
        int min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, samples.length * 2), AudioTrack.MODE_STREAM);
    }

    public void Beep() {
        track.play();
        track.write(samples, 0, samples.length);
    }

    public void Release() {
        track.release();
    }
}
