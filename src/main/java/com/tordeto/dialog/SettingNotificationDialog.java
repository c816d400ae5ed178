/*
 * Shows a list of notices in a dialog and opens a detail dialog for the tapped notice. The
 * constructor builds the layout, the adapter, the detail dialog and a GetNoticeThreadJob that
 * holds a reference to this dialog, which getGetNoticeThreadJob hands out. Rows appear only after
 * setNoticeList has given the adapter a list and setAdapter has attached the adapter and click
 * listener to the ListView. Before that, the ListView has no adapter. The OK button only dismisses
 * the dialog.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.api.settingtab.GetNoticeThreadJob;
import com.tordeto.loveletter.R;
import com.tordeto.model.Notice;
import com.tordeto.model.Notice.NoticeType;
import com.tordeto.util.MyDate;

import java.util.ArrayList;
import java.util.List;

public class SettingNotificationDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	private ListView noticeListView = null;
	private NoticeAdapter noticeAdapter = null;
	private GetNoticeThreadJob getNoticeThreadJob = null;
	private SettingNotificationDetailDialog notificationDetailDialog;
	
	public SettingNotificationDialog(Context context) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_notification);
		this.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
		
		View btnOk = this.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		
		// Built once here and reused for every tapped notice, so opening a row does not create a
		// new dialog.
		notificationDetailDialog = new SettingNotificationDetailDialog(context);

		// The adapter starts with an empty list, so getCount returns 0 until setNoticeList
		// replaces it.
		noticeAdapter = new NoticeAdapter(context, R.layout.layout_notice_subject);
		noticeListView = (ListView)findViewById(R.id.noticeListView);
		getNoticeThreadJob = new GetNoticeThreadJob(context, this);
	}

	/**
	 * Stores the caller's list object itself, not a copy, and notifies no observer, so the
	 * ListView reads it when setAdapter attaches the adapter.
	 */
	public void setNoticeList(List<Notice> list) {
		noticeAdapter.setList(list);
	}
	
	public OnItemClickListener nListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes straight into the adapter's list, so tapping the row at
			// position 2 opens noticeList.get(2), and the detail is always shown as
			// NoticeType.NORMAL.
			notificationDetailDialog.showAlert((Notice)noticeAdapter.getItem(position), NoticeType.NORMAL);
		}
	};
	
	public void setAdapter(){
		noticeListView.setAdapter(noticeAdapter);
		noticeListView.setOnItemClickListener(nListener);
	}
	
	public void showAlert() {
		this.show();
	}
	
	//getView generation Adapter
	public class NoticeAdapter extends BaseAdapter implements android.content.DialogInterface.OnClickListener{
		private List<Notice> noticeList = null;
		private LayoutInflater mInflater = null; 
		private int layout = 0;
		
		public NoticeAdapter(Context context, int layout) {
			this.mInflater = LayoutInflater.from(context); 
			this.layout = layout;

			noticeList = new ArrayList<Notice>();
		}

		public void setList(List<Notice> noticeList) {
			this.noticeList = noticeList;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			
		}
		
		public int getCount() {
			return noticeList.size();
		} 
		
		public Object getItem(int position) {
			return noticeList.get(position);
		} 
		
		public long getItemId(int position) {
			return 0;
		} 
		
		/**
		 * Reuses convertView when the ListView supplies one and inflates only otherwise, with
		 * attachToRoot false because the ListView adds the row itself. Both text views are looked
		 * up and overwritten on every call, because a recycled view still holds the previous
		 * notice's text.
		 */
		public View getView(final int position, View convertView, 
				ViewGroup parent) { 
			if ( convertView == null ) { 
				convertView = mInflater.inflate(layout, parent, false);
			} 

			TextView subjectView = (TextView)convertView.findViewById(R.id.subject_textview); 
			TextView dateView = (TextView)convertView.findViewById(R.id.date_textview); 
			
			Notice notice = ((Notice)noticeList.get(position)); 
			if(notice == null) return null;
			
			subjectView.setText(notice.getSubect()); 
			dateView.setText(MyDate.getDateForChat(notice.getDate())); 
			
			return convertView; 
		}
	}


	//---------------------------------------------------------------------------------------------
	// Clicked Listener
	//---------------------------------------------------------------------------------------------
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_ok:{
				this.dismiss();
				break;
			}
		}
	}

	public GetNoticeThreadJob getGetNoticeThreadJob() {
		return getNoticeThreadJob;
	}
}
