/*
 * Lists FAQ subjects in a dialog and opens a SettingFAQDetailDialog for the tapped entry. The list
 * arrives through setNoticeList, which swaps the adapter's backing list. setAdapter attaches that
 * adapter and the item click listener to the ListView; the constructor attaches neither. A
 * GetFAQThreadJob built with this dialog is exposed through getGetFAQThreadJob for callers to run.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.api.settingtab.GetFAQThreadJob;
import com.tordeto.loveletter.R;
import com.tordeto.model.FAQ;

import java.util.ArrayList;
import java.util.List;

public class SettingFAQDialog extends Dialog implements View.OnClickListener {

	private ListView noticeListView = null;
	private NoticeAdapter noticeAdapter = null;
	private Context context;

	private GetFAQThreadJob getFAQThreadJob = null;
	private SettingFAQDetailDialog faqDetailDialog;

	public SettingFAQDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_notification);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View btn_ok = findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		((TextView) findViewById(R.id.text)).setText("자주 묻는 질문(FAQ)");
		
		ImageView iv = (ImageView) findViewById(R.id.img_icon);
		iv.setImageResource(R.drawable.qna_icon);

		// One detail dialog is created here and reused for every tapped entry.
		faqDetailDialog = new SettingFAQDetailDialog(context);
		noticeAdapter = new NoticeAdapter(context, R.layout.layout_notice_subject_no_date);
		noticeListView = (ListView) findViewById(R.id.noticeListView);

		getFAQThreadJob = new GetFAQThreadJob(context, this);
	}

	/**
	 * Keeps a reference to the passed list without copying it; a null list would make getCount
	 * throw.
	 */
	public void setNoticeList(List<FAQ> noticeList) {
		noticeAdapter.setList(noticeList);
	}

	/**
	 * Until this runs, the ListView has no adapter and taps do nothing.
	 */
	public void setAdapter() {
		noticeListView.setAdapter(noticeAdapter);
		noticeListView.setOnItemClickListener(nListener);
	}

	
	public void showAlert() {
		this.show();
	}

	@Override
	public void onClick(View v) {
		int getId = v.getId();
		switch (getId) {
		case R.id.btn_ok:
			this.dismiss();
			break;
		}
	}

	/**
	 * Adapter over a list of FAQ objects that inflates the given row layout and shows only each
	 * subject.
	 */
	public class NoticeAdapter extends BaseAdapter implements DialogInterface.OnClickListener {

		private LayoutInflater mInflater;
		private int layout;
		private List<FAQ> noticeList = null;

		public NoticeAdapter(Context context, int layout) {
			this.mInflater = LayoutInflater.from(context);
			this.layout = layout;
			// Starts with an empty list, so getCount returns 0 before any list is set.
			noticeList = new ArrayList<FAQ>();
		}

		public void setList(List<FAQ> gList) {
			noticeList = gList;
		}

		@Override
		public int getCount() {
			return noticeList.size();
		}

		@Override
		public Object getItem(int position) {
			return noticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered.
			if (convertView == null) {
				convertView = mInflater.inflate(layout, parent, false);
			}

			TextView subjectView = (TextView) convertView.findViewById(R.id.subject_textview);

			FAQ notice = noticeList.get(position);
			if (notice == null) {
				return null;
			}

			subjectView.setText(notice.getSubect());

			return convertView;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	/**
	 * Maps the tapped position back to its FAQ through the adapter and shows that entry in the
	 * detail dialog.
	 */
	public AdapterView.OnItemClickListener nListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			faqDetailDialog.showAlert((FAQ) noticeAdapter.getItem(position));
		}
	};

	public GetFAQThreadJob getGetFAQThreadJob() {
		return getFAQThreadJob;
	}
}
