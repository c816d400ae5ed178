/*
 * Static helpers that act on a DateTab. Two of them decide whether to re-show a prompt, comparing
 * the user's state in User with timestamps kept in MyPreference. The other two copy member-id
 * arrays from a server JSON response into the tab.
 */
package com.tordeto.common;

import com.tordeto.loveletter.DateTab;
import com.tordeto.model.User;
import com.tordeto.util.MyDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateTabCommon {

    /**
     * Shows the profile prompt only while memberSt is "HOK", and at most once per 3600 units of
     * MyDate.getDistance, counted from the stored time. "OK" deletes the stored time, so a later
     * return to "HOK" prompts at once; any other state keeps the stored time.
     */
    public static void showNeedProfileModify(DateTab dateTab) {
        final long ASK_INTERVAL = (long)( 3600);
        if(dateTab == null){
            return;
        }


        if ( "HOK".equals( User.memberSt ) ) {
            // Captured before the dialog opens, and saved only when the dialog is actually shown.
            String diffStr = MyDate.nowStr() ;
            String str  = MyPreference.getValue(dateTab, "LAST_PROFILE_ASK_TIME", null);

            if ( str == null || MyDate.getDistance(str) > ASK_INTERVAL ) {
                dateTab.getAskProfileModifyDialog().showAlert( 0 );
                MyPreference.put(dateTab, "LAST_PROFILE_ASK_TIME", diffStr);
            }
        } else if ( "OK".equals( User.memberSt ) ) {
            MyPreference.removeKey(dateTab, "LAST_PROFILE_ASK_TIME");
        }
    }

    /**
     * Same throttle as showNeedProfileModify with an interval of 10; every state other than
     * isReadyOut deletes the stored time.
     */
    public static void askDropOutCancel(DateTab dateTab) {
        final int ASK_INTERVAL = (int)( 10 );
        if(dateTab == null){
            return;
        }


        if (  User.isReadyOut ) {
            String diffStr = MyDate.nowStr() ;
            String str  = MyPreference.getValue(dateTab, "LAST_DROPOUT_CANCEL_ASK_TIME", null);

            if ( str == null || MyDate.getDistance(str) > ASK_INTERVAL ) {
                dateTab.getDropOutCancelDialog().showAlert( "탈퇴 요청 건이 진행중입니다.\n" +
                        "탈퇴 요청 후 24시간이 지나면 자동 탈퇴 처리됩니다.\n" +
                        "탈퇴 요청을 취소하겠습니까?", "닫기", "탈퇴 요청 취소" );
                MyPreference.put(dateTab, "LAST_DROPOUT_CANCEL_ASK_TIME", diffStr);
            }
        } else  {
            MyPreference.removeKey(dateTab, "LAST_DROPOUT_CANCEL_ASK_TIME");
        }
    }

    /**
     * Does nothing when familyMids is absent; an empty array stores an empty list. The current
     * user's id is left out, and dateTab must be non-null. A malformed entry throws JSONException
     * before the container is set.
     */
    public static void setFamily(DateTab dateTab, JSONObject jsonObject , MyStatic.Round round) throws JSONException {

        if(!jsonObject.has("familyMids")){
            return;
        }
        JSONArray arr = jsonObject.getJSONArray("familyMids");
        int size = arr.length();
        List<String> familyMids = new ArrayList<>();
        for(int i=0;i<size;i++){
            JSONObject obj2 = arr.getJSONObject(i);
            String familyMid = obj2.getString("memberid");
            if(!familyMid.equals(User.userID)){
                familyMids.add(familyMid);
            }
        }
        dateTab.getMyFamilyContainer().set(round, familyMids);
    }

    /**
     * Unlike setFamily, this keeps the user's own id. The array is parsed even when dateTab is
     * null; only storing the list is skipped then.
     */
    public static void setDirectFriendMids(DateTab dateTab, JSONObject jsonObject) throws JSONException{
        if(!jsonObject.has("directFriendMids")){
            return;
        }
        JSONArray arr = jsonObject.getJSONArray("directFriendMids");
        int size = arr.length();
        List<String> directFriendMids = new ArrayList<>();
        for(int i=0;i<size;i++){
            JSONObject obj2 = arr.getJSONObject(i);
            String directFriendMid = obj2.getString("memberid");
            directFriendMids.add(directFriendMid);
        }
        if(dateTab!=null)
            dateTab.setDirectFriendMids( directFriendMids );
    }
}
