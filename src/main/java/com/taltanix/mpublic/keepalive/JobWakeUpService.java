/*
 * JobService that schedules a persisted one-shot job for itself when created. Each time the job
 * runs, it starts MessageService if no running service with that class name is found, then
 * schedules the same job again. This gives a repeating check at least two minutes apart. The
 * builder and scheduler fields are filled in onCreate and reused in onStartJob, so onCreate must
 * run before any job does.
 */
package com.taltanix.mpublic.keepalive;

import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobWakeUpService extends JobService {

    private final static Logger logger = LoggerFactory.getLogger(JobWakeUpService.class);
    private JobInfo.Builder jobInfoBuilder;
    private JobScheduler jobScheduler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("JobWakeUpService-------------onCreate");
        // Job id 1 is reused on every schedule, and scheduling with an existing id replaces the
        // pending job instead of adding another.
        jobInfoBuilder = new JobInfo.Builder(1, new ComponentName(this, JobWakeUpService.class));
        // 2 * 60 * 1000 = 120000 ms, so each run waits at least two minutes after being scheduled.
        jobInfoBuilder.setMinimumLatency(2 * 60 * 1000);
        // A persisted job survives a device reboot, and the platform requires the boot-completed
        // permission for this.
        jobInfoBuilder.setPersisted(true);
        jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfoBuilder.build());
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        logger.debug("JobWakeUpService-------------onStartJob执行啦");
        if (!isServiceRunning(MessageService.class.getName())) {
            Intent intent = new Intent(this, MessageService.class);
            startService(intent);
        }
        // The job has only a minimum latency and no period, so it must be rescheduled here or the
        // cycle stops after one run.
        jobScheduler.schedule(jobInfoBuilder.build());
        // Passing false asks for no retry of this run, and returning false also tells the
        // scheduler no work continues in the background.
        jobFinished(jobParameters, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not retried; the next run relies on the
        // reschedule in onStartJob.
        return false;
    }


    /**
     * 判断服务是否正在运行
     *
     * @param className 服务类名
     * @return 是否正在运行
     */
    private boolean isServiceRunning(String className) {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are checked, matched by exact class name; an empty list
        // gives false.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(100);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        boolean isRun = false;
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            String name = runningServiceInfos.get(i).service.getClassName();
            if (name.equals(className)) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

}
