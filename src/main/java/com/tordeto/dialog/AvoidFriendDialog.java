/*
 * A dialog where the user picks phone numbers to register with the server, with at most
 * AppInfo.FAMILY_LIMIT checked at once. contactList is the shared state: getContact fills it from
 * the device's phone contacts, AvoidFriendDirectDialog puts typed entries at its top, the adapter
 * draws it, and the row check boxes and the select-all box set each entry's checked flag.
 * showAlert only asks the server for stored numbers through GetFamilyNumberThreadJob.
 * showAlertCallBack binds the adapter, refreshes the count and shows the window. The OK button
 * joins the checked entries into one string and sends it with AddFamilyNumberThreadJob.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tordeto.api.settingtab.AddFamilyNumberThreadJob;
import com.tordeto.api.settingtab.GetFamilyNumberThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.AppInfo;
import com.tordeto.model.Contact;
import com.tordeto.model.User;
import com.tordeto.util.StringChecker;
import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles both the buttons and every row check box, because the adapter registers this
 * dialog as their click listener; onCheckedChanged handles the select-all box.
 */
public class AvoidFriendDialog extends Dialog implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    private ListView listView = null;
    private AvoidFriendAdapter avoidFriendAdapter = null;
    /**
     * The selection model: each Contact's checked flag is its selection state, and list order is
     * display order. Other classes change it in place through getContactList.
     */
    private List<Contact> contactList = new ArrayList<Contact>();
    private Context context;
    private CheckBox checkBoxSelectAll;
    /**
     * Opened anew on each getContact call and closed at the end of that call.
     */
    private Cursor mCursor;
    private TextView textMax;
    private TextView textSelectedCount;
    private Button btnOk, btnDirectWrite, btnMyContact, btnClose;
    private AvoidFriendDirectDialog avoidFriendDirectDialog;
    private MyOkDialog myOkDialog = null;
    private AddFamilyNumberThreadJob addFamilyNumberThreadJob;
    private GetFamilyNumberThreadJob getFamilyNumberThreadJob;
    private AddressBookAgreeDialog addressBookAgreeDialog;
    /**
     * When the grant arrives, opens the address book on the hosting screen, which it casts to
     * SettingTab.
     */
    PermissionListener permissionlistenerForAddressBook = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Log.d("tag"," 권한 허용. call openCamera");
            ((SettingTab) context).openAddressBook();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Log.d("tag"," 권한거부");
        }

    };
    private SettingTab settingTab;

    /**
     * The context must be a SettingTab, or the cast below throws; the server calls later also cast
     * it to BaseActivity.
     */
    public AvoidFriendDialog(Context context) {
        super(context);
        this.context = context;
        this.settingTab = (SettingTab) context;

        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_avoid_friend);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.checkBoxSelectAll = (CheckBox) findViewById(R.id.check_all);
        TextView textSelectAll = (TextView) findViewById(R.id.txt_selectall);
        this.btnDirectWrite = (Button) findViewById(R.id.btn_direct_write);
        this.btnMyContact = (Button) findViewById(R.id.btn_my_contact);
        this.btnOk = (Button) findViewById(R.id.btn_ok);
        this.btnClose = (Button) findViewById(R.id.btn_close);
        textMax = (TextView) findViewById(R.id.text_max);
        textMax.setText(" (최대 "+AppInfo.FAMILY_LIMIT+"명)");

        // Select-all uses the checked-change listener, so it reacts to both checking and
        // unchecking, including changes made from code.
        checkBoxSelectAll.setOnCheckedChangeListener(this);
        btnDirectWrite.setOnClickListener(this);
        btnMyContact.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        this.textSelectedCount = (TextView) findViewById(R.id.text_selected_count);
        // Created here but not attached to the list until setAdapter runs.
        this.avoidFriendAdapter = new AvoidFriendAdapter(context, R.layout.layout_avoid_friend_list);
        this.listView = (ListView) findViewById(R.id.listView);
        this.addFamilyNumberThreadJob = new AddFamilyNumberThreadJob(context, this);
        this.getFamilyNumberThreadJob = new GetFamilyNumberThreadJob(context, this);
        this.myOkDialog = new MyOkDialog(context, AvoidFriendDialog.this);
        // For male users the select-all box and its label are hidden; INVISIBLE keeps their space
        // in the layout.
        if (User.sex == User.Sex.M) {
            checkBoxSelectAll.setVisibility(View.INVISIBLE);
            textSelectAll.setVisibility(View.INVISIBLE);
        }
        this.addressBookAgreeDialog = new AddressBookAgreeDialog(context);
    }
    /**
     * Rebuilds the list: checked entries stay first, then every phone row, sorted by display name,
     * is added once if it passes the filter. Numbers are normalised by dropping hyphens and
     * turning a leading +82 into 0, e.g. "+82-10-1111-2222" becomes "01011112222" and is kept.
     * "02-123-4567" becomes "021234567" and is rejected because it does not start with 01.
     */
    public void getContact() {
        String name, number;
        Map<String, Integer> hashMap = new HashMap<>();
        mCursor =
                context.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

        // Dropping unchecked entries before seeding the map means only surviving selections block
        // duplicates, so a re-read never adds a second copy of a checked number.
        removeUnchecked();
        initDuplicatedHash(hashMap);
        // On an empty cursor moveToFirst is false and the loop is skipped, leaving only the kept
        // selections.
        if (mCursor.moveToFirst() && mCursor.getCount() > 0) {
            do {
                name = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                number = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replaceFirst("^\\+82", "0");
                // The first row wins for a repeated number, so with the name sort the
                // alphabetically first name is kept.
                if (number.startsWith("01") && StringChecker.checkOnlyDigit(number) && !hashMap.containsKey(number)) {
                    hashMap.put(number, 1);
                    // Contacts read from the phone start unchecked.
                    Contact contactModel = new Contact(name, number, false);
                    contactList.add(contactModel);
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();
    }

    /**
     * Filters through a temporary list and refills the same list object, so the adapter and the
     * direct-entry dialog keep pointing at the updated list.
     */
    private void removeUnchecked() {
        List<Contact> checkedContactList = new ArrayList<>();
        for(Contact con:contactList){
            if(con.getIsChecked()){
                checkedContactList.add(con);
            }
        }
        contactList.clear();
        contactList.addAll(checkedContactList);

    }

    /**
     * Only the keys matter; the value 1 is just a marker for "number already listed".
     */
    private void initDuplicatedHash(Map<String, Integer> hashMap) {
        for(Contact con:contactList){
            hashMap.put(con.getNumber(), 1);
        }
    }

    /**
     * Called after every bulk change to the list, so the rows and the selected count are redrawn
     * together.
     */
    public void setAdapter() {
        this.listView.setAdapter(avoidFriendAdapter);
        setSelectedCount();
    }

    /**
     * Reads contactList through getContactList on every call, so the row count follows list
     * changes as soon as the view is redrawn.
     */
    public class AvoidFriendAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private LayoutInflater mInflater = null;
        private int layout;

        public AvoidFriendAdapter(Context context, int layout) {
            this.mInflater = LayoutInflater.from(context);
            this.layout = layout;
        }

        @Override
        public int getCount() {
            return getContactList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public void setList() {
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            // Reuses a recycled row when the list offers one. Every field is overwritten below, so
            // no data from an earlier row stays on screen.
            if (v == null) {
                v = mInflater.inflate(layout, viewGroup, false);
            }
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView phoneNumber = (TextView) v.findViewById(R.id.phone_number);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box_avoid_friend);
            checkBox.setTag(i);// position read back in onClick
            // A click listener is used instead of a checked-change listener, so the setChecked
            // call below, which restores state, does not run the selection logic.
            checkBox.setOnClickListener(AvoidFriendDialog.this);
            name.setText(getContactList().get(i).getName());
            phoneNumber.setText(getContactList().get(i).getNumber());
            // Restores the check mark from the model, because a recycled row still shows the
            // previous row's state.
            checkBox.setChecked(getContactList().get(i).getIsChecked());

            return v;
        }


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {

        }
    }

    /**
     * Final step of opening: binds the list, refreshes the count and only then shows the window.
     */
    public void showAlertCallBack() {
        setAdapter();
        setSelectedCount();
        show();
    }

    /**
     * Does not show the dialog itself; it starts the server request for stored numbers. The
     * context must be a BaseActivity.
     */
    public void showAlert() {
        getFamilyNumberThreadJob.setParams(User.userID);
        ((BaseActivity) context).getServerManager().callJob(getFamilyNumberThreadJob);

    }

    /**
     * Builds "number/name" pairs joined by commas. Commas and slashes in names become spaces so
     * they cannot be taken for separators. For example, (01011112222, "A,B") and (01033334444,
     * "C") give "01011112222/A B,01033334444/C". A null name becomes "null", and the result is
     * empty when nothing is checked.
     */
    private String getCheckedNumbers() {
        String numbers = "";
        for (Contact contact : contactList) {
            if (contact.getIsChecked()) {
                String cellNumber = contact.getNumber() + "/" + String.valueOf(contact.getName()).replace(",", " ").replace("/", " ") + ",";
                numbers += cellNumber;
            }
        }
        if (!"".equals(numbers))
            numbers = numbers.substring(0, numbers.length() - 1);
        return numbers;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.btn_direct_write:
                // Created on first use and reused; its showAlert clears the fields each time.
                if (avoidFriendDirectDialog == null) {
                    avoidFriendDirectDialog = new AvoidFriendDirectDialog(context, this);
                }
                avoidFriendDirectDialog.showAlert();
                break;
            case R.id.btn_my_contact:
                // Below API 23 there are no runtime permissions, so a separate agreement dialog is
                // shown instead of a permission check.
                if (Build.VERSION.SDK_INT < 23) {
                    addressBookAgreeDialog.showAlert();
                } else {
                    // From API 23 on, the agreement dialog appears until the contacts permission
                    // is granted; after that the address book opens directly.
                    if (!settingTab.permissionChecker.isPermissionGrantedAll(AgreeDialog.permissionContacts)) {
                        AgreeDialog agreeDialog = new AgreeDialog(context);
                        agreeDialog.setCanceledOnTouchOutside(false);
                        agreeDialog.showAlert(6);
                    } else {
                        ((SettingTab) context).openAddressBook();
                    }
                }
                break;
            case R.id.btn_ok:
                // Sends every checked entry, or an empty string when none are checked; the dialog
                // stays open.
                String numbers = getCheckedNumbers();
                this.addFamilyNumberThreadJob.setParams(User.userID, numbers);
                ((BaseActivity) context).getServerManager().callJob(this.addFamilyNumberThreadJob);
                break;
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.check_box_avoid_friend:
                // The row position comes from the tag set in getView.
                int position = (int) view.getTag();
                boolean isChecked = ((CheckBox) view).isChecked();
                System.out.println("position" + position);
                System.out.println("isChecked" + isChecked);
                // The click has already toggled the box, so the current count excludes this row.
                // If the limit were 5 with 5 checked, 5+1 > 5 shows the alert and the box is
                // unchecked again, leaving the model unchanged.
                if(isChecked&&getselectedCount()+1> AppInfo.FAMILY_LIMIT){
                    myOkDialog.showAlert("최대로 등록가능한 지인번호개수는 " + AppInfo.FAMILY_LIMIT + "개 입니다.");
                    ((CheckBox) view).setChecked(false);
                }else{
                    // Unchecking always passes the limit test and updates the model.
                    getContactList().get(position).setIsChecked(isChecked);
                    setSelectedCount();
                }

                break;
            case R.id.check_all:
                selectAll(true);
                break;

            default:
                break;
        }

    }

    /**
     * Sets every entry's flag without checking the limit, then rebinds so rows and count redraw.
     */
    public void selectAll(Boolean isChecked) {
        for (int i = 0; i < contactList.size(); i++) {
            contactList.get(i).setIsChecked(isChecked);
        }
        setAdapter();
    }

    /**
     * Counts by scanning the whole list, so the result is always current after any change.
     */
    private int getselectedCount() {
        int count = 0;
        for (int i = 0; i < contactList.size(); i++) {
            if (contactList.get(i).getIsChecked()) {
                count++;
            }
        }
        return count;
    }

    public void setSelectedCount() {
        this.textSelectedCount.setText(getselectedCount() + "");
    }

    /**
     * Returns the live list, not a copy; callers add to it and change its flags.
     */
    public List<Contact> getContactList() {
        return contactList;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isEnabled) {
        // Checking selects every entry and unchecking clears every entry.
        if (compoundButton.getId() == R.id.check_all) {
            selectAll(isEnabled);
            textSelectedCount.setText(isEnabled ? contactList.size() + "" : "0");
        }

        // Only warns: the selection made by select-all is kept even when it exceeds the limit.
        if (isEnabled&&getselectedCount() > AppInfo.FAMILY_LIMIT){
            myOkDialog.showAlert("최대로 등록가능한 지인번호개수는 " + AppInfo.FAMILY_LIMIT + "개 입니다.");
        }
    }


}
