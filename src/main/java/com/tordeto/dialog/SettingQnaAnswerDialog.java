/*
 * Lists QnaAnswer items in a dialog and opens a SettingQnaAnswerDetailDialog for the tapped one.
 * It reuses the notice dialog layout with its own header text and icon, and uses a row layout
 * without a date. The constructor creates a GetQnaAnswerThreadJob holding this dialog, which
 * getGetQnaAnswerThreadJob exposes. Rows show only after setNoticeList supplies a list and
 * setAdapter attaches the adapter and click listener. The OK button only dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.api.settingtab.GetQnaAnswerThreadJob;
import com.tordeto.loveletter.R;
import com.tordeto.model.QnaAnswer;

import java.util.ArrayList;
import java.util.List;

public class SettingQnaAnswerDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	private ListView noticeListView = null;
	private NoticeAdapter noticeAdapter = null;
	private GetQnaAnswerThreadJob getQnaAnswerThreadJob = null;
	private SettingQnaAnswerDetailDialog settingQnaAnswerDetailDialog;
	
	public SettingQnaAnswerDialog(Context context) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_notification);
		this.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));

		// The views here, including the header text and icon replaced below, can only be found
		// after setContentView has inflated the layout.
		View btnOk = this.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);

		((TextView)findViewById(R.id.text)).setText("답변 확인");
		((ImageView)findViewById(R.id.img_icon)).setImageResource(R.drawable.answer_icon);

		
		// One detail dialog is built here and reused for every tapped row.
		settingQnaAnswerDetailDialog = new SettingQnaAnswerDetailDialog(context);

		// The adapter starts with an empty list, so getCount is 0 until setNoticeList replaces it.
		// The row layout matches getView, which fills only the subject.
		noticeAdapter = new NoticeAdapter(context, R.layout.layout_notice_subject_no_date);
		noticeListView = (ListView)findViewById(R.id.noticeListView);
		getQnaAnswerThreadJob = new GetQnaAnswerThreadJob(context, this);
	}

	/**
	 * Keeps the caller's list object, not a copy, and notifies no observer, so the ListView picks
	 * the list up when setAdapter attaches the adapter.
	 */
	public void setNoticeList(List<QnaAnswer> list) {
		noticeAdapter.setList(list);
	}
	
	public OnItemClickListener nListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position indexes the adapter's list directly, so tapping position 0 opens
			// noticeList.get(0).
			settingQnaAnswerDetailDialog.showAlert((QnaAnswer)noticeAdapter.getItem(position));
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
		private List<QnaAnswer> noticeList = null;
		private LayoutInflater mInflater = null; 
		private int layout = 0;
		
		public NoticeAdapter(Context context, int layout) {
			this.mInflater = LayoutInflater.from(context); 
			this.layout = layout;

			noticeList = new ArrayList<QnaAnswer>();
		}

		public void setList(List<QnaAnswer> noticeList) {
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
		 * Recycles convertView when one is given and otherwise inflates with attachToRoot false,
		 * since the ListView adds the row itself. The subject is prefixed with "Q. ", so a subject
		 * "Login" shows as "Q. Login".
		 */
		public View getView(final int position, View convertView, 
				ViewGroup parent) { 
			if ( convertView == null ) { 
				convertView = mInflater.inflate(layout, parent, false);
			} 

			TextView subjectView = (TextView)convertView.findViewById(R.id.subject_textview); 
			
			QnaAnswer notice = ((QnaAnswer)noticeList.get(position)); 
			if(notice == null) return null;
			
			subjectView.setText("Q. "+notice.getSubect()); 
			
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

	public GetQnaAnswerThreadJob getGetQnaAnswerThreadJob() {
		return getQnaAnswerThreadJob;
	}
}
