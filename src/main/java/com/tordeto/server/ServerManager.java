/*
 * Runs a Job right away when the network is up. Otherwise it shows a waiting dialog and checks
 * connectivity once a second until the job can run or the retries give up. callJob starts the
 * cycle and resets the shared counter and the pause flag. retryCallJob then reschedules itself
 * through the same Handler, so all polling and dialog work runs on the thread that built this
 * manager.
 */
package com.tordeto.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.tordeto.common.CommonUtils;
import com.tordeto.dialog.MyOkDialog;

public class ServerManager {
    private ProgressDialog baseProgressDialog;
    private Activity activity;
    private MyOkDialog myOkDialog;
    private int countForNetwork;
    private boolean isActivityPaused;
    private Handler baseHandler = new Handler();

    public ServerManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isConnected() {
        return CommonUtils.isNetworkAvailabe((ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Each check runs 1000 ms after it is scheduled. On the fifth failed check since callJob, it
     * shows an alert (unless the activity is finishing), dismisses the waiting dialog and stops.
     * Once the activity is finishing, no further check is scheduled.
     */
    public void retryCallJob(final Job job) {
        baseHandler.postDelayed(new Runnable() {
            public void run() {
                Log.d("tag", "인터넷 연결 체크");
                ServerManager.this.isActivityPaused = ServerManager.this.activity.isFinishing();
                if (isConnected()) {
                    Log.d("tag","인터넷 재연결 성공");
                    ServerManager.this.baseProgressDialog.dismiss();
                    job.process();
                } else {
                    ServerManager.this.countForNetwork++;
                    if (ServerManager.this.countForNetwork == 5) {
                        if (!ServerManager.this.isActivityPaused) {

                            ServerManager.this.myOkDialog = new MyOkDialog(ServerManager.this.activity);
                            ServerManager.this.myOkDialog.showAlert("인터넷 연결 확인 후 다시 시도해주세요.");
                        }

                        ServerManager.this.baseProgressDialog.dismiss();
                        return;
                    }

                    if (!ServerManager.this.isActivityPaused) {
                        ServerManager.this.retryCallJob(job);
                    }
                }
            }
        }, 1000L);
    }

    public void callJob(Job job) {
        if (isConnected()) {
            job.process();
        } else {
            // The dialog is created in a post, which is queued ahead of the first check delayed by
            // 1000 ms. So baseProgressDialog exists before retryCallJob dismisses it.
            baseHandler.post(new Runnable() {
                public void run() {
                    ServerManager.this.baseProgressDialog = new ProgressDialog(ServerManager.this.activity);
                    ServerManager.this.baseProgressDialog.setMessage("인터넷 연결을 기다리고 있습니다.");
                    ServerManager.this.baseProgressDialog.show();
                }
            });
            this.countForNetwork = 0;
            this.isActivityPaused = false;
            retryCallJob(job);
        }
    }
}
