package com.vallarex.app.helper;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.vallarex.app.activity.BaseAudioLeftActivity;

import java.util.List;

/**
 * Written for the missing helper.AudioController (other app version): reads an article's texts
 * aloud one after the other with the device's TextToSpeech and reports to the screen (the text
 * being read, pause, resume, end, errors).
 */
public class AudioController {
    private final BaseAudioLeftActivity screen;
    private final List<String> texts;
    private final TextToSpeech speech;
    private boolean ready;
    private boolean playing;
    private boolean paused;
    private int index;
    private int errorCount;

    public AudioController(final BaseAudioLeftActivity screen, List<String> texts) {
        this.screen = screen;
        this.texts = texts;
        this.speech = new TextToSpeech(screen, status -> screen.runOnUiThread(() -> {
            ready = status == TextToSpeech.SUCCESS;
            if (!ready) {
                screen.onPlayError(null, ++errorCount);
            } else if (playing) {
                speak(index);
            }
        }));
        speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                screen.runOnUiThread(() -> {
                    if (!playing || paused) {
                        return;
                    }
                    if (index + 1 < AudioController.this.texts.size()) {
                        speak(index + 1);
                    } else {
                        playing = false;
                        screen.onPlayComplete();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                screen.runOnUiThread(() -> screen.onPlayError(index, ++errorCount));
            }
        });
    }

    private void speak(int position) {
        index = position;
        screen.onTextLoaded(position, texts.get(position));
        speech.speak(texts.get(position), TextToSpeech.QUEUE_FLUSH, null, String.valueOf(position));
    }

    /** Starts reading at text {@code position} (at once, or when the engine is ready). */
    public void play(int position) {
        playing = true;
        paused = false;
        index = position;
        if (ready) {
            speak(position);
        }
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public boolean isPaused() {
        return playing && paused;
    }

    public void pause() {
        paused = true;
        speech.stop();
        screen.onPlayPaused();
    }

    public void resume() {
        paused = false;
        screen.onPlayResumed();
        speak(index);
    }

    public void stop() {
        playing = false;
        paused = false;
        speech.stop();
        screen.onPlayReset();
    }

    public void release() {
        playing = false;
        speech.shutdown();
    }
}
