package br.com.melmera.orcamento.helpers.util;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Counter driven by a + view and a - view. A tap moves it one step; pressing and holding repeats
 * the step until the finger lifts. The counter never goes below minRange. Every step reports the
 * new value to the listener.
 */
public class CounterHandler {

    private static final long REPEAT_DELAY = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long minRange;
    private final CounterListener listener;
    private final View incrementalView;
    private long currentNumber;
    private View repeatingView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (repeatingView != null) {
                step(repeatingView);
                handler.postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    private CounterHandler(Builder builder) {
        minRange = builder.minRange;
        listener = builder.listener;
        currentNumber = builder.startNumber;
        incrementalView = builder.incrementalView;
        setup(builder.incrementalView);
        setup(builder.decrementalView);
    }

    private void setup(View view) {
        view.setOnClickListener(this::step);
        // Returning true keeps the click that would follow the release from adding one more step.
        view.setOnLongClickListener(v -> {
            repeatingView = v;
            handler.post(repeat);
            return true;
        });
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                repeatingView = null;
                handler.removeCallbacks(repeat);
            }
            return false;
        });
    }

    private void step(View view) {
        if (view == incrementalView) {
            currentNumber++;
            if (listener != null) listener.onIncrement(view, currentNumber);
        } else if (currentNumber > minRange) {
            currentNumber--;
            if (listener != null) listener.onDecrement(view, currentNumber);
        }
    }

    /** Moves the counter to number without telling the listener, e.g. after a typed value. */
    public void setStartNumber(long number) {
        currentNumber = number;
    }

    public interface CounterListener {
        void onIncrement(View view, long currentCountValue);

        void onDecrement(View view, long currentCountValue);
    }

    public static class Builder {
        private View incrementalView;
        private View decrementalView;
        private long minRange = Long.MIN_VALUE;
        private long startNumber;
        private CounterListener listener;

        public Builder incrementalView(View view) {
            incrementalView = view;
            return this;
        }

        public Builder decrementalView(View view) {
            decrementalView = view;
            return this;
        }

        public Builder minRange(long minRange) {
            this.minRange = minRange;
            return this;
        }

        public Builder startNumber(long startNumber) {
            this.startNumber = startNumber;
            return this;
        }

        public Builder listener(CounterListener listener) {
            this.listener = listener;
            return this;
        }

        public CounterHandler build() {
            return new CounterHandler(this);
        }
    }
}
