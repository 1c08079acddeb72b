/*
 * Maps job tags to jobs for the android-job scheduler: "job_ad_tag" yields a new AdJob, and any
 * other tag yields null, meaning no job.
 */
package com.solvefen.adpps;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AdJobCreator implements JobCreator {

    @Override
    @Nullable
    public Job create(@NonNull String tag) {
        switch (tag){
            case "job_ad_tag":
                return new AdJob();
            default:
                return null;

        }
    }
}
