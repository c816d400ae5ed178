/*
 * Base for units of work run on behalf of a screen. It holds the context, a progress dialog and
 * its message, a running flag, and a Handler that subclasses post work back through. Subclasses
 * supply process().
 */
package com.tordeto.server;

import android.content.Context;
import android.os.Handler;

import com.tordeto.common.MyProgressDialog;

public abstract class Job {
	protected String jobDialogMsg = "Now loading";
	private boolean showProgressDialog = true;
	protected boolean isRunning = false;
	/**
	 * new Handler() binds to the looper of the thread that constructs the job, so runnables posted
	 * here run on that thread.
	 */
	protected Handler handler = new Handler();
	
    protected MyProgressDialog jobDialog;
    
	protected Context context;
	
	public Context getContext() {
		return this.context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
    
    public Job(Context context){
        this.context = context;
        this.jobDialog = new MyProgressDialog(context);
    }
    
    /**
     * This constructor leaves jobDialog null, because only the one-argument constructor creates
     * it.
     */
    public Job(Context context, boolean showProgressDialog){
        this.context = context;
        this.showProgressDialog = showProgressDialog;
    }
    
    public boolean isShowProgressDialog(){
    	return this.showProgressDialog;
    }
    
    public boolean isRunning(){
    	return this.isRunning;
    }
    
    public abstract void process();
}
