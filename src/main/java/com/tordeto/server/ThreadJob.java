/*
 * Runs one HTTP API call on a background thread and routes its JSON reply to subclass hooks.
 * process() may post a progress dialog, then starts a thread on run(). run() checks params and
 * permissions, blocks overlapping runs and builds the URL from apiUrl() and params. It then
 * fetches the reply and calls okHandler or errorHandler on the worker thread before posting
 * okUIRun or errorUIRun to the Handler. Subclasses must fill params before process().
 */
package com.tordeto.server;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.dialog.AgreeDialog;
import com.tordeto.dialog.AskProfileModifylDialog;
import com.tordeto.dialog.InformUserOutDialog;
import com.tordeto.dialog.MyToast;
import com.tordeto.dialog.NotEnoughHeartDialog;
import com.tordeto.dialog.SettingNotificationDetailDialog;
import com.tordeto.loveletter.Intro;
import com.tordeto.model.User;
import com.tordeto.util.JsonUtils;
import com.tordeto.util.PermissionChecker;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThreadJob extends Job implements Runnable {

    protected Map<String, String> params = null;
    protected String errorMsg = "";

    protected SettingNotificationDetailDialog dialog = null;
    protected NotEnoughHeartDialog notEnoughHeartDialog = null;
    protected InformUserOutDialog informUserOutDialog = null;
    protected AskProfileModifylDialog askProfileModifylDialog;
    
    protected PermissionChecker permissionChecker = null;
    
    
    /**
     * Shadows the inherited context. Both are set to the same value here, but Job.setContext
     * changes only the inherited one.
     */
    public Context context;
    public BaseActivity baseActivity;
    
    public ThreadJob(Context context){
        super(context);
        this.context = context;
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.baseActivity = (BaseActivity)context;
        this.dialog = new SettingNotificationDetailDialog(context);
        this.notEnoughHeartDialog = new NotEnoughHeartDialog(context);
        this.permissionChecker = new PermissionChecker(context);
    }

    public void process() {
        
        if (showDialog()) {
        	// The dialog is shown through the Handler and skipped when the activity is finishing.
        	// The thread starts at once, so the request may begin before the dialog appears.
        	handler.post(new Runnable() {
        		public void run() {
        			if(baseActivity != null && !baseActivity.isFinishing())
        				jobDialog.showAlert();
        		}
        	});
        }
        new Thread(this).start();
    }

    protected abstract void okUIHandler();

    protected abstract String apiUrl();

    protected abstract void okHandler(JSONObject jsono) throws JSONException;

    /**
     * Runs on the Handler's thread through errorUIRun and picks the reaction from errorMsg.
     * User-out, duplicate phone id and hold statuses each get their own flow. Any other code maps
     * to a message through errMap, falling back to DefaultException. That message is shown in a
     * dialog, a heart dialog or a short toast, checked in that order.
     */
    protected void errorUIHandler() {
        if (MyException.isUserOutStatus(errorMsg)) {
            User.removeUserStat(context);
            MyToast.makeText(context, "탈퇴처리가 완료되었습니다.", Toast.LENGTH_LONG)
                    .show();
            gotoIntro();
        } else if (MyException.isAlreadyExistPhoneid(errorMsg)) {
            if (informUserOutDialog == null)
                informUserOutDialog = new InformUserOutDialog(context);

            informUserOutDialog
                    .showAlert(
                            "중복 가입 안내",
                            "이미 동일한 기기로 가입을 한 기록이 있습니다. \n\n 1. 본인이 직접 가입한 경우 \n   => 한번 가입을 한 경우 새로운 계정을 생성할 수 없습니다. 기존 계정으로 로그인 해주세요. \n\n 2. 가입 후 탈퇴한 경우 \n   => 아래 탈퇴 복구 버튼을 통해 계정을 복구시킬 수 있습니다. \n\n 3. 본인이 가입하지 않은 경우\nhelp@support.example 으로 문의 바랍니다.");
        } else if (MyException.isUserHoldStatus(errorMsg)) {

            if (askProfileModifylDialog == null) {
                askProfileModifylDialog = new AskProfileModifylDialog(context);
            }
            askProfileModifylDialog.showAlert(1);

        } else {
            String msg = MyException.DefaultException;

            if (MyException.errMap.containsKey(errorMsg)) {
                msg = MyException.errMap.get(errorMsg);
            }

            if (MyException.dialogException.containsKey(errorMsg)) {
                dialog.showAlert("알림", msg);

            } else if (MyException.yndialogException.containsKey(errorMsg)) {
                notEnoughHeartDialog.showAlert(msg);

            } else {
                MyToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void errorHandler() {
    }

    /**
     * A missing model or release string becomes "-", so the dm and dv keys are always present. The
     * passed map is filled in place and returned.
     */
    protected Map<String, String> putDeviceInfo(Map<String, String> params) {
        String model = Build.MODEL==null?"-":Build.MODEL;
        String version = Build.VERSION.RELEASE!=null?Build.VERSION.RELEASE:"-";

        params.put("dm", model);
        params.put("dv", version);

        return params;
    }

    private void gotoIntro() {
        Intent intent = new Intent(context, Intro.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so Intro becomes the only screen
        // after the user's stored state is removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Called on every run just before the URL is built, overwriting any same-named keys the
     * subclass put in params.
     */
    protected void setDefaultParams() {
        params.put("market", "android");
        params.put("phoneid", MyStatic.getPhoneUID(context));
        params.put("version", MyStatic.getVersionName(context));
    }

    public String getProcessMsg() {

        return jobDialogMsg;
    }
    
    public void run() {
        Log.d("tag", "ThreadJob : in run() method.");
        String[] req_permission;
        
        // With no params the job quits silently, leaving the progress dialog as it is and
        // isRunning untouched.
        if(params == null)
            return;
        
        // Below API 30 the phone-state permission set is required, and from 30 on the phone-number
        // set. If any permission is missing, the dialog is closed and nothing is sent.
        if(Build.VERSION.SDK_INT<30)
        	req_permission = AgreeDialog.permissionPhoneState;
        else
        	req_permission = AgreeDialog.permissionPhoneNumber;
        
        if (permissionChecker.isPermissionGrantedAll(req_permission) == false) {
            Log.d("tag", "in ThreadJob : 권한이 필요하다. 획득해라.");
            jobDialog.dismiss();
            return;
        }
        
        // Locked on this job, so a second run of the same instance while one is in flight only
        // posts a duplicate-request toast instead of sending twice.
        synchronized (this) {
            if(this.isRunning){
                handler.post(duplicateRun);
                return;
            }
            else{
                this.isRunning = true;
            }
        }
        
        Log.d("tag", "ThreadJob : start");
        String response = null;
        try {
            setDefaultParams();
            String url = JsonUtils.makeUrl(apiUrl(), params);
            
            // When preHander returns false, the request and the default error handling are
            // skipped. The finally block still dismisses the dialog and clears isRunning.
            if(preHander(url)){
                response = JsonUtils.getStringFromUrl(url, isGet());
            }
            else{
                return; //preHander에서 default error hanling이 아닌 다른 처리
            }
            
            // The reply must be a JSON object with an "error" string, where empty means success. A
            // null or empty body, or JSON that fails to parse, becomes NoAnswerServerException.
            if (response != null && !"".equals(response)) {
                JSONObject jsono = new JSONObject(response);
                String error = jsono.getString("error");
                
                if ("".equals(error)) {
                    // okHandler runs on the worker thread, so UI changes belong in okUIHandler,
                    // which is posted next.
                    okHandler(jsono);
                    handler.post(okUIRun);
                } else {
                    this.errorMsg = error;
                    errorHandler();
                    handler.post(errorUIRun);
                }
            } else {
                this.errorMsg = MyException.NoAnswerServerException;
                errorHandler();
                handler.post(errorUIRun);                
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.errorMsg = MyException.NoAnswerServerException;
            errorHandler();
            handler.post(errorUIRun);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } finally{
            // Reached whenever the try block starts, including the preHander early return.
            // finallyHandler runs here on the worker thread.
            this.jobDialog.dismiss();

            synchronized (this) {
                this.isRunning = false;
            }
            finallyHandler();
        }
    }

    protected void finallyHandler() {
    }

    protected boolean isGet(){
        return true;
    }
    
    protected boolean showDialog() {
        return true;
    }
    
    protected boolean preHander(String url){
        return true;
    }
    
    protected Runnable okUIRun = new Runnable() {
        public void run() {
            okUIHandler();
        }
    };

    protected Runnable errorUIRun = new Runnable() {
        public void run() {
            errorUIHandler();
        }
    };
    
    protected Runnable duplicateRun = new Runnable() {
        public void run() {
            MyToast.makeText(context,
                    "중복 요청입니다. 잠시 후 다시 시도하세요.",
                    Toast.LENGTH_SHORT).show();
        }
    };
}
