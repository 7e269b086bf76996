package com.raldevan.mobile.testing;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The system's job scheduler keeps the work enqueued for a job (JobIntentService.enqueueWork),
 * which Robolectric's own scheduler drops, so that AppDriver runs it as a device does.
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class WorkingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    static final Deque<Object[]> ENQUEUED = new ArrayDeque<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (ENQUEUED) {
            ENQUEUED.add(new Object[] {job, work});
        }
        return super.enqueue(job, work);
    }
}
