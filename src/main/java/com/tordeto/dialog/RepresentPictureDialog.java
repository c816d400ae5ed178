/*
 * A single dialog that showAlert rewrites for the given mode before every show. The mode is kept
 * in a field, so a later OK click acts on the mode of the latest show.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordeto.loveletter.Intro;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;

/**
 * Explains the representative (first) picture. Mode 1: signup slot 1, OK goes on to Intro's camera
 * or album choice. Mode 2: confirms setting the chosen ProfileTab picture as the representative one.
 * Modes 3 (ProfileTab slot 1) and 4 (profile modification request) only inform.
 */
public class RepresentPictureDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private int mode = 0;
	private TextView subjectView, bodyView;
	private Button btnOk, btnCancel;

	public RepresentPictureDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_represent_picture);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		subjectView = (TextView) findViewById(R.id.subject_textview);
		bodyView = (TextView) findViewById(R.id.body_textview);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void showAlert(int mode) {
		this.mode = mode;
		// Any mode other than 1, 2 or 3 gets the default texts, so mode 4 and unknown values look
		// the same and both close on OK without any further action.
		switch (mode) {
		case 1:
			subjectView.setText("대표 사진 등록");
			bodyView.setText("첫 번째 사진은 대표 사진입니다.\n상대방에게 가장 먼저 보여지는 사진이니\n얼굴이 잘 나온 본인 사진을 올려주세요.");
			btnOk.setText("사진 올리기");
			// Cancel's visibility is set in every branch because the dialog is reused; after a
			// mode 3 show, a later mode 1 show would otherwise still have Cancel hidden.
			btnCancel.setVisibility(View.VISIBLE);
			break;
		case 2:
			subjectView.setText("대표 사진 설정");
			bodyView.setText("이 사진을 대표 사진으로 설정하시겠습니까?\n대표 사진은 상대방에게 가장 먼저 보여집니다.");
			btnOk.setText("설정");
			btnCancel.setVisibility(View.VISIBLE);
			break;
		case 3:
			subjectView.setText("대표 사진");
			bodyView.setText("첫 번째 사진은 대표 사진입니다.\n상대방에게 가장 먼저 보여지는 사진이니\n얼굴이 잘 나온 본인 사진으로 올려주세요.");
			btnOk.setText("확인");
			btnCancel.setVisibility(View.GONE);
			break;
		default:
			subjectView.setText("대표 사진이란?");
			bodyView.setText("프로필의 첫 번째 사진으로, 상대방에게 가장 먼저 보여지는 사진입니다.\n얼굴이 뚜렷하게 나온 본인 사진이어야 하며, 풍경·사물·타인의 사진은 대표 사진으로 쓸 수 없습니다.");
			btnOk.setText("확인");
			btnCancel.setVisibility(View.GONE);
			break;
		}
		show();
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so Cancel closes it and does nothing more.
		dismiss();
		if (v.getId() != R.id.btn_ok) {
			return;
		}
		// The context must be an Intro for mode 1 and a ProfileTab for mode 2, or the cast throws
		// ClassCastException; modes 3 and above only close the dialog.
		if (mode == 1) {
			((Intro) context).cameraOrAlbumDialog.showAlert(1);
		} else if (mode == 2) {
			((ProfileTab) context).cameraOrAlbumDialogForProfile.setRepresentPicture();
		}
	}
}
