package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for RecognitionProgressView (com.github.zagum.speechrecognitionview, not served): a row
 * of coloured bars showing speech recognition. Stopped, the bars rest as dots; after play() they
 * ripple gently; while the user speaks they jump with the loudness the recognizer reports. Given
 * to setSpeechRecognizer, the view listens to the recognizer itself and passes every callback on
 * to the listener set with setRecognitionListener.
 */
public class RecognitionProgressView extends View implements RecognitionListener {

    private static final int BAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float barWidth;
    private final float barSpacing;
    private int[] colors = {0xFF9E9E9E};
    private RecognitionListener recognitionListener;
    private boolean playing;
    private boolean speaking;
    /** Loudness, 0 to 1, smoothed over the recognizer's reports. */
    private float level;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 5 * density;
        barSpacing = 4 * density;
    }

    /** Makes this view the recognizer's listener; callbacks go on to setRecognitionListener's. */
    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.recognitionListener = listener;
    }

    /** The bars' colours, one a bar from the left (repeated when fewer than the bars). */
    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) this.colors = colors.clone();
        invalidate();
    }

    /** Starts the animation, in its idle ripple until speech begins. */
    public void play() {
        playing = true;
        speaking = false;
        invalidate();
    }

    /** Stops the animation; the bars rest as dots. */
    public void stop() {
        playing = false;
        speaking = false;
        level = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (maxHeight <= 0) return;
        float minHeight = Math.min(barWidth, maxHeight);
        float total = BAR_COUNT * barWidth + (BAR_COUNT - 1) * barSpacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float centerY = getPaddingTop() + maxHeight / 2f;
        double t = SystemClock.uptimeMillis();
        for (int i = 0; i < BAR_COUNT; i++) {
            float height = minHeight;
            if (playing && speaking) {
                float jitter = 0.6f + 0.4f * (float) Math.abs(Math.sin(t / 150.0 + i * 1.3));
                height = minHeight + (maxHeight - minHeight) * level * jitter;
            } else if (playing) {
                float wave = 0.5f + 0.5f * (float) Math.sin(t / 1000.0 * 2 * Math.PI + i * 0.9);
                height = minHeight + (maxHeight * 0.35f - minHeight) * wave;
            }
            height = Math.max(minHeight, height);
            float x = left + i * (barWidth + barSpacing);
            bar.set(x, centerY - height / 2f, x + barWidth, centerY + height / 2f);
            paint.setColor(colors[i % colors.length]);
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, paint);
        }
        if (playing) postInvalidateOnAnimation();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (recognitionListener != null) recognitionListener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        speaking = true;
        invalidate();
        if (recognitionListener != null) recognitionListener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The recognizer reports roughly -2 dB (silence) to 10 dB (loud).
        float target = Math.max(0f, Math.min(1f, (rmsdB + 2f) / 12f));
        level = (level + target) / 2f;
        if (recognitionListener != null) recognitionListener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (recognitionListener != null) recognitionListener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        speaking = false;
        invalidate();
        if (recognitionListener != null) recognitionListener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        speaking = false;
        invalidate();
        if (recognitionListener != null) recognitionListener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        speaking = false;
        invalidate();
        if (recognitionListener != null) recognitionListener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (recognitionListener != null) recognitionListener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (recognitionListener != null) recognitionListener.onEvent(eventType, params);
    }
}
