/*
 * Runs a listener callback once after a delay, on a Handler tied to the Looper of the thread that
 * created it. start posts one task after scheduleTime milliseconds, 10,000 by default. The task
 * does not repeat unless start is called again. stop drops the listener, removes every pending
 * message on the handler and clears the handler, so a later start creates a fresh Handler on the
 * calling thread.
 */
package com.zero.iad.core.tracker;

import android.os.Handler;

public class ScheduleTimer {

    private Handler handler;
    private int scheduleTime;
    private Runnable task;
    private TimerListener listener;

    public ScheduleTimer(){
        scheduleTime = 10000;
        // new Handler() binds to the current thread's Looper, so the timer must be built on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    public void setScheduleTime(int time){
        scheduleTime = time;
    }

    public void setListener(TimerListener timerListener){
        listener = timerListener;
    }

    public void start(){
        if(handler ==null) handler = new Handler();
        if(task ==null){
            task = new Runnable() {
                @Override
                public void run() {
                    if(listener!=null) listener.onTick();
                }
            };
        }
        // Each call posts the same task again, so two calls to start before it fires give two
        // ticks.
        handler.postDelayed(task,scheduleTime);
    }

    public void stop(){
        listener = null;
        if(handler!=null){
            // A null token removes all callbacks and messages on this handler, not only the task.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        task = null;
    }

    @SuppressWarnings("unused")
    public interface TimerListener {
        void onTick();
    }
}
