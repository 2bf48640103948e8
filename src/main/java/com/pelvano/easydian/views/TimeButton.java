package com.pelvano.easydian.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SMS-code button with a countdown. The caller starts it after a code was sent:
 * initTimer(), then shows time / 1000 + textafter, disables the button and schedules tt on t
 * every second. Each tick takes a second off time and shows what is left ("179秒"); at 0 the
 * button is enabled again and shows textbefore. A countdown still running when the screen goes
 * away is picked up again by the next button with the same id in onCreate.
 */
public class TimeButton extends Button {
    /** Ends (in elapsedRealtime) of countdowns left running, by view id. */
    private static final SparseArray<Long> RUNNING = new SparseArray<>();

    /** Countdown length in milliseconds. */
    private long lenght = 60 * 1000;
    /** Milliseconds left. */
    public long time;
    public String textafter = "秒后重新获取";
    public String textbefore = "点击获取验证码";
    public Timer t;
    public TimerTask tt;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resumes a countdown that an earlier button with this id left running.
     */
    public void onCreate(Bundle savedInstanceState) {
        Long end = RUNNING.get(getId());
        if (end == null) {
            return;
        }
        RUNNING.remove(getId());
        long left = end - SystemClock.elapsedRealtime();
        if (left <= 0) {
            return;
        }
        initTimer();
        time = left;
        setText(time / 1000 + textafter);
        setEnabled(false);
        t.schedule(tt, 0, 1000);
    }

    /** Text after the seconds while counting, e.g. "秒". */
    public TimeButton setTextAfter(String textafter) {
        this.textafter = textafter;
        return this;
    }

    /** Text shown when not counting; shown at once unless a countdown runs. */
    public TimeButton setTextBefore(String textbefore) {
        this.textbefore = textbefore;
        if (t == null) {
            setText(textbefore);
        }
        return this;
    }

    /** Countdown length in milliseconds. */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    /**
     * Gets a new countdown ready: time is set to the full length and a fresh timer and task are
     * made (any earlier ones are cancelled). The caller schedules tt on t.
     */
    public void initTimer() {
        clearTimer();
        time = lenght;
        t = new Timer("TimeButton", true);
        tt = new TimerTask() {
            @Override
            public void run() {
                final TimerTask task = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tick(task);
                    }
                });
            }
        };
    }

    /**
     * One second off. Ticks of a task that has since been cancelled or replaced are dropped.
     */
    private void tick(TimerTask from) {
        if (from != tt) {
            return;
        }
        time -= 1000;
        if (time <= 0) {
            clearTimer();
            setEnabled(true);
            setText(textbefore);
            return;
        }
        setText(time / 1000 + textafter);
    }

    /**
     * Stops the countdown without changing the text.
     */
    public void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    /**
     * Leaving the screen stops the timer; the end of a running countdown is kept for onCreate.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (t != null && time > 0 && getId() != NO_ID) {
            RUNNING.put(getId(), SystemClock.elapsedRealtime() + time);
        }
        clearTimer();
        super.onDetachedFromWindow();
    }
}
