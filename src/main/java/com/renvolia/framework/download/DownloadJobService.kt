/*
 * Keeps the parameters of the job the system is running, for as long as it runs.
 */
package com.renvolia.framework.download

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * The job form of the download service, whose notification is attached to its running job; [params]
 * is that job's while it runs.
 */
class DownloadJobService : JobService() {

    var params: JobParameters? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        this.params = params
        // True keeps the job running after this method returns.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        this.params = null
        // False asks the system not to reschedule the stopped job.
        return false
    }
}
