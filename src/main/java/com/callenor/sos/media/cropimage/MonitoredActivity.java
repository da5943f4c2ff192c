/*
 * Forwards the activity's life cycle to the ProgressTask objects registered with addTask: onStart
 * shows their progress, onStop hides it and onDestroy finishes them. The list has its own lock,
 * and each callback walks a copy taken under that lock, so a task may add or remove tasks from
 * inside its callback without disturbing the loop.
 */
package com.callenor.sos.media.cropimage;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Activity that tells its running progress tasks about its life cycle: they hide their progress
 * while it is stopped and are finished when it is destroyed.
 */
public class MonitoredActivity extends FragmentActivity {
    private final ArrayList<ProgressTask> tasks = new ArrayList<ProgressTask>();

    public void addTask(ProgressTask task) {
        synchronized (tasks) {
            // A task that is already registered, by its equals, is not added again, so it gets
            // each callback once.
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
    }

    public void removeTask(ProgressTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    private ArrayList<ProgressTask> snapshot() {
        synchronized (tasks) {
            return new ArrayList<ProgressTask>(tasks);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ProgressTask task : snapshot()) {
            task.showProgress();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ProgressTask task : snapshot()) {
            task.hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ProgressTask task : snapshot()) {
            task.finish();
        }
    }
}
