/*
 * Edits one profile row of the ProfileTab screen in a reusable dialog. showAlert takes the tapped
 * row view and copies its title and content into the dialog. It sets up the text box's lines,
 * length limit, input type and hint from the row's id, or swaps in two area spinners for the area
 * row. On OK, onClick checks the value against that row's rules and passes it, with the user id
 * and row view, to a ModifyUserInfoThreadJob queued through the ProfileTab's server manager. The
 * context must be a ProfileTab because several methods cast it, and showAlert must run before
 * onClick, which reads currentView and oldContent.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.profiletab.ModifyUserInfoThreadJob;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class ProfileEditBasicDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	private TextView dialogTitle;
	public EditText dialogContent;
	private LinearLayout layoutArea;
	private Spinner spinnerArea1;
	private Spinner spinnerArea2;
	private ArrayAdapter<String> arrayAdapter_area_1;
	private ArrayAdapter<String> arrayAdapter_area_2;
	private Button btnCancel;
	private Context context;
	
	private TextView itemTitle;
    private TextView itemContent;
    private ModifyUserInfoThreadJob modifyUserInfoThreadJob = null;
    private MyOkDialog myOkDialog;
    /**
     * The row's displayed text when showAlert ran, compared with the trimmed input to skip saves
     * that change nothing; for an unset row it holds the placeholder label, not an empty string.
     */
    private String oldContent;
    
    /**
     * The row being edited; it stays null until showAlert passes the id check, and onClick
     * dereferences it.
     */
    private View currentView = null;
    
	public ProfileEditBasicDialog(Context context)
    { 
        super(context);
        this.context = context;
        // A window feature must be requested before setContentView, or Android throws; the
        // transparent background leaves only the layout's own views visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_profile_edit_basic);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   
        
        dialogTitle = (TextView)findViewById(R.id.dialog_title);
        dialogContent = (EditText)findViewById(R.id.dialog_content);
        layoutArea = (LinearLayout)findViewById(R.id.layout_area);
        spinnerArea1 = (Spinner)findViewById(R.id.spinner_area_1);
        spinnerArea2 = (Spinner)findViewById(R.id.spinner_area_2);        
 
        // Only the main spinner reports selections here, and each one rebuilds the detail spinner,
        // so areaList_0 is just its starting list.
        spinnerArea1.setOnItemSelectedListener(this);
        arrayAdapter_area_1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, MyStatic.areaList_main);
        arrayAdapter_area_2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, MyStatic.areaList_0);        
        arrayAdapter_area_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arrayAdapter_area_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerArea1.setAdapter(arrayAdapter_area_1);
        spinnerArea2.setAdapter(arrayAdapter_area_2);
        
        View btn_ok = findViewById(R.id.btn_ok);
        btnCancel = (Button)findViewById(R.id.btn_cancel);
        
        btn_ok.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        
        modifyUserInfoThreadJob = new ModifyUserInfoThreadJob(context);
        myOkDialog = new MyOkDialog(context, this);
    }
	
	/**
	 * The row view must contain children with ids title and content, because both are looked up
	 * and read without checks.
	 */
	public void showAlert(View currentView){
		// The id row is refused: it toasts, clears the ProfileTab's selected item and returns
		// before currentView is set or the dialog is shown.
		if(currentView.getId() == R.id.id){
			Toast.makeText(context, "아이디는 변경하실 수 없습니다.", Toast.LENGTH_SHORT).show();
			((ProfileTab)context).currentItem.setSelected(false);
			return;
		}
		else if(currentView.getId() == R.id.area){
			dialogContent.setVisibility(View.GONE);
			layoutArea.setVisibility(View.VISIBLE);
		}else{
			dialogContent.setVisibility(View.VISIBLE);
			layoutArea.setVisibility(View.GONE);
		}
		
		this.currentView = currentView;
        itemTitle = (TextView)currentView.findViewById(R.id.title);
        dialogTitle.setText(itemTitle.getText().toString());        
        itemContent = (TextView)currentView.findViewById(R.id.content);
        // The input type and hint are reset on every call because one dialog instance is reused
        // across rows; age and school_work change them again below.
        dialogContent.setInputType( InputType.TYPE_CLASS_TEXT );
        dialogContent.setHint(null);
        
        // Age, job and height get a one-line, vertically centred field, and every other row gets
        // at least two lines starting at the top.
        if(currentView.getId() == R.id.age || currentView.getId() == R.id.job || currentView.getId() == R.id.height){
        	dialogContent.setSingleLine(true);
        	dialogContent.setMinLines(1);
        	dialogContent.setGravity(Gravity.CENTER_VERTICAL);
        }else{
        	dialogContent.setMinLines(2);
        	dialogContent.setSingleLine(false);
        	dialogContent.setGravity(Gravity.TOP);
        }
        
        // Only school_work keeps this 100, since every other case, including default, replaces it
        // with an integer parsed from a string resource, so those resources must hold plain
        // numbers.
        int maxSize = 100;
        switch(currentView.getId()){
        case R.id.age:
        	maxSize=Integer.parseInt(((ProfileTab)context).getString(R.string.age_max_length));
        	dialogContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            break;
        case R.id.height:
        	maxSize=Integer.parseInt(((ProfileTab)context).getString(R.string.height_max_length));
            break;
        case R.id.job:
        	maxSize=Integer.parseInt(((ProfileTab)context).getString(R.string.job_max_length));            
            break;
        case R.id.say_hi:
        	maxSize=Integer.parseInt(((ProfileTab)context).getString(R.string.say_hi_max_length)); 
        	dialogContent.setSingleLine(false);
            break;
        case R.id.school_work:
        	 dialogContent.setHintTextColor(Color.parseColor("#bbbbbb"));
        	 dialogContent.setHint("졸업(재학) 학교 및 현 직장 등");
            break;
        default:
        	maxSize=Integer.parseInt(((ProfileTab)context).getString(R.string.detail_info_max_length));
        	dialogContent.setSingleLine(false);
            break;
        }        
        // setFilters replaces the previous filter array, so a limit set for an earlier row does
        // not carry over.
        dialogContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)}); 
        // An unset row shows a placeholder label, so the box starts empty; otherwise the cursor is
        // placed after the existing text.
        if(itemContent.getText().toString().equals("미설정")){
        	dialogContent.setText("");
        }else{
        	dialogContent.setText(itemContent.getText().toString());     
        	dialogContent.setSelection(dialogContent.length());
        }
        dialogContent.requestFocus();
        oldContent = itemContent.getText().toString();
        this.show();
	}

	/**
	 * Cancel and OK both use currentView, so this assumes showAlert has already shown the dialog
	 * for a row.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			// Cancelling on the school_work row asks ProfileTab to repaint that row before
			// closing.
			if(currentView.getId() == R.id.school_work){
				((ProfileTab)context).paintSchoolWork();
			}
			dismiss();
			break;
		case R.id.btn_ok:
			String value;
			// Area values skip the unchanged check, so choosing the same area again still sends a
			// request.
			if(currentView.getId() == R.id.area){
				if(!isValidArea()){
					myOkDialog.showAlert("지역을 선택해 주세요.");
					return;
				}else{
					value = makeValueForArea().trim();
				}
			}else{
				// Line feeds are removed and the text trimmed, so input that is only spaces counts
				// as empty and multi-line text is sent as one line.
				value = MyStatic.removeLineFeed(dialogContent.getText().toString()).trim();				
				if(value.length()<1){
					myOkDialog.showAlert("내용을 입력해주세요.");
					return;
				}
				// 값 변경 안함
				if(value.equals(oldContent)){
					dismiss();
					return;
				}
			}
			
			// Age must parse to an int from 16 to 40; for example "15" shows an alert and leaves
			// the dialog open.
			if( currentView.getId() == R.id.age){
				if( Integer.parseInt(value) < 16 || Integer.parseInt(value) > 40 ){
					myOkDialog.showAlert("16~40세 까지만 이용가능합니다.");
					return;
				}
			}
			else if( (currentView.getId() == R.id.personality
					|| currentView.getId() == R.id.hobby
					|| currentView.getId() == R.id.appearance
					|| currentView.getId() == R.id.good_thing
					|| currentView.getId() == R.id.bad_thing
					|| currentView.getId() == R.id.ideal_type )
					&& value.length() < 5){
				myOkDialog.showAlert("항목별 5~50자로 입력 바랍니다.\n\n의미없는 문자 및 동일 단어 반복 입력시 이용정지 됩니다.");
				return;
			}
			
			// dismiss runs as soon as callJob returns, so the dialog does not show the job's
			// outcome.
			modifyUserInfoThreadJob.setParams(User.userID, currentView, value);
			((ProfileTab)context).getServerManager().callJob(modifyUserInfoThreadJob);			
			dismiss();
			break;
		}		
	}
	
	/**
	 * Joins the main and detail names as "main/detail"; a detail entry equal to the literal 상세
	 * counts as no detail, so only the main name is returned.
	 */
	private String makeValueForArea(){
		String subArea = spinnerArea2.getSelectedItem().toString();		
		subArea = ("상세".equals(subArea))? "":"/"+spinnerArea2.getSelectedItem().toString();
		return spinnerArea1.getSelectedItem().toString() + subArea;
	}
	
	/**
	 * Main position 0 counts as nothing chosen; the detail spinner is not checked.
	 */
	private boolean isValidArea(){
		return spinnerArea1.getSelectedItemPosition()!=0;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	/**
	 * Every close path, including OK, cancel and back, clears ProfileTab's selected item after
	 * closing; the null check covers the case where nothing is selected.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(((ProfileTab)context).currentItem != null){
			((ProfileTab)context).currentItem.setSelected(false);
		}
	}

	/**
	 * The position is read from spinnerArea1, not the parameter; they match because only that
	 * spinner registers this listener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
		int area_main = spinnerArea1.getSelectedItemPosition();
		// the detail spinner is disabled for these main areas
		if( area_main == 0
				|| area_main == 5
				|| area_main == 6
				|| area_main == 7
				|| area_main == 8
				|| area_main == 9
				|| area_main == 10
				|| area_main == 11
				|| area_main == 14
				){
			// Listed positions dim the detail spinner to 30% opacity and make it unclickable, but
			// its list is still rebuilt below.
			spinnerArea2.setAlpha(0.3f);
			spinnerArea2.setClickable(false);			
		}else{
			spinnerArea2.setAlpha(1.0f);
			spinnerArea2.setClickable(true);
		}
		
		// areaList_detail must have an entry for every main position, since get is called with
		// whatever position is selected.
		arrayAdapter_area_2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, MyStatic.areaList_detail.get(area_main));
		arrayAdapter_area_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerArea2.setAdapter(arrayAdapter_area_2);
	}
	
	/**
	 * Back goes through the cancel path, so the school_work repaint and selection clearing happen
	 * here too.
	 */
	@Override
	public void onBackPressed() {
		onClick(btnCancel);		
	}
}
