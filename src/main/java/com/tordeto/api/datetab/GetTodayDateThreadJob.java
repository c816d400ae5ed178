/*
 * Requests the today list for a member, turns each entry of the reply's "list" array into a
 * TodayBlindDate in the adapter's shared container, and stores hearts, counters, notices, app info
 * and user status from the same reply. okHandler must run before okUIHandler, because it fills
 * notice and isNewStage. The UI step reads them to pick the start page, adjust the shown heart
 * count and choose a dialog. The DateTab, its adapter, pager and container are captured in the
 * constructor, so the adapter must exist before the job is built. errorHandler zeroes the TODAY
 * time that a successful reply records.
 */
package com.tordeto.api.datetab;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.DateTabCommon;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.MyViewPager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.DateTabTodayAdapterViewPager;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BlindDate;
import com.tordeto.model.Notice;
import com.tordeto.model.TodayBlindDate;
import com.tordeto.model.User;
import com.tordeto.model.container.AbstactContainer;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTodayDateThreadJob extends ThreadJob {

    private DateTabTodayAdapterViewPager dateTabTodayAdapterViewPager = null;
    private MyViewPager mPager = null;
    /**
     * Fallback page used when no entry is new and there is no new stage; callers set it through
     * setIdx.
     */
    private int idx = 0;
    private DateTab dateTab = null;
    private AbstactContainer<BlindDate> bDateContainer = null;
    private Notice notice = null;
    /**
     * Stage flag read by checkNewStage. Values 1 and 2 each trigger a dialog, and any positive
     * value forces page 0; other values keep the normal page choice.
     */
    private int isNewStage = 0;

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_TODAY;
    }

    public GetTodayDateThreadJob(Context context) {
        super(context);
        // The cast throws ClassCastException when the context is not a DateTab, so the job can
        // only be created from that activity.
        dateTab = (DateTab) context;
        dateTabTodayAdapterViewPager = dateTab.getDateTabTodayAdapterViewPager();
        mPager = dateTab.getmPager();
        bDateContainer = dateTabTodayAdapterViewPager.getBlindDateContainer();
    }

    public void setParams(String memberid, boolean onemore){
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid);
        // The onemore key is sent only when the flag is true; with false the request matches the
        // one-argument overload.
        if(onemore == true)
            params.put("onemore", "true");

        this.params = params;
    }

    public void setParams(String memberid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid);
        this.params = params;
    }

    @Override
    public String getProcessMsg() {
        return context.getResources().getString(R.string.get_today_date_loading_msg);
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    private void getNoticeForPush(JSONObject json) throws JSONException {
        if(json == null)
            return;
        // An absent notice key makes getString throw. A literal null or false value returns early
        // and keeps whatever notice an earlier run left in the field.
        if(json.getString("notice").equals("null") || json.getString("notice").equals("false")){
            return;
        }

        JSONObject noticeNode = json.getJSONObject("notice");
        if (noticeNode == null)
            notice = null;
        else
            notice = new Notice(noticeNode);
    }

    private void setNewMsg(JSONObject json) throws JSONException{
        if(json == null){
            return;
        }

        // Each counter arrives as a string and is parsed with Integer.parseInt. A missing key
        // throws JSONException and a non-numeric value throws NumberFormatException, both before
        // any counter is stored.
        int newToday = Integer.parseInt(json.getString("newToday"));
        int newPicked = Integer.parseInt(json.getString("newPicked"));
        int newFinal = Integer.parseInt(json.getString("newFinal"));
        int newChat = Integer.parseInt(json.getString("newChat"));

        NewMsgManager.set(dateTab, NewMsgManager.NewMsg.TODAY , newToday);
        NewMsgManager.set(dateTab, NewMsgManager.NewMsg.PICKED , newPicked);
        NewMsgManager.set(dateTab, NewMsgManager.NewMsg.FINAL , newFinal);
        NewMsgManager.set(dateTab, NewMsgManager.NewMsg.CHAT , newChat);
        // The new-date counter is reset to zero on every successful fetch, whatever the reply
        // holds.
        NewMsgManager.set(dateTab, NewMsgManager.NewMsg.NEWBDATE , 0);

    }

    public void checkNewStage(JSONObject json) throws JSONException {
        isNewStage = json.getInt("isNewStage");
    }

    public void repaintNaviStatus() {
        dateTab.setViewNavi(dateTabTodayAdapterViewPager.getCount());
        // The indicator gets the adapter's page count and the same start page that okUIHandler
        // later selects.
        dateTab.setViewNaviCurrent(getNewBdatePosition(bDateContainer.getContainList()),dateTabTodayAdapterViewPager.getCount());
    }

    public void showNewBdateInfo() {


        if(isNewStage == 1) {

            StringBuffer sb = new StringBuffer();
            sb.append("오늘의 소개팅이 도착했습니다.\n\n");

            // Each bonus line is added only when its amount is positive, so with both bonuses at
            // zero the dialog shows only the arrival line.
            if (AppInfo.BONUS_DAILY > 0) {
                sb.append("출석 보너스 하트 " + AppInfo.BONUS_DAILY + "개를 드립니다.\n\n");
            }
            if(AppInfo.BONUS_SELECT > 0){
                sb.append("[오늘의 소개팅]에서 이성을 선택할 때 마다\n하트 " + AppInfo.BONUS_SELECT + " 개를 드립니다.\n(지난 소개팅은 안드려요^^;)");
            }

            dateTab.getMyOkDialog().showAlert(sb.toString(), true);
        }
        else if (isNewStage == 2) {
            dateTab.getMyOkDialog().showAlert("새로운 오늘의 소개팅 목록이 추가되었습니다. ", false);
        }
    }

    private int getNewBdatePosition(List<BlindDate> bDateList) {
        // A positive stage gives page 0. Otherwise the first entry flagged new sets the page as
        // its index divided by 4, with four entries per page, so an entry at index 9 gives page 2.
        // With no new entry the stored idx is kept.
        int returnValue = idx;
        if (isNewStage > 0)
            return 0;
        for (int i = 0; i < bDateList.size(); i++) {
            if (bDateList.get(i).isNew()) {
                returnValue = i / 4;
                break;
            }
        }
        return returnValue;
    }

    private void getSayHello(JSONObject json)
    {
        dateTabTodayAdapterViewPager.getSayHelloMapContainer().init(json);
    }

    @Override
    protected void okHandler(JSONObject json) throws JSONException {

        JSONArray bdateArray = json.getJSONArray("list");
        int bdateCount = bdateArray.length();
        // The container contents are replaced as a whole; an empty list array leaves the container
        // empty.
        List<BlindDate> list = new ArrayList<BlindDate>();
        for (int i = 0; i < bdateCount; i++) {
            JSONObject u = bdateArray.getJSONObject(i);
            list.add(new TodayBlindDate(u));
        }

        Log.e("GetTodayDateThreadJob", "finish getting data");
        bDateContainer.setContainList(list);
        int heart = json.getInt("heartCount");
        User.saveHeart(context, heart);
        // Records the fetch time in whole seconds since the epoch; errorHandler resets it to 0.
        MyUpdateManager.set(MyStatic.Round.TODAY, (int) (System.currentTimeMillis() / 1000));
        getSayHello(json);
        DateTabCommon.setFamily(dateTab, json, MyStatic.Round.TODAY);
        DateTabCommon.setDirectFriendMids(dateTab, json);
        getNoticeForPush(json);
        setNewMsg(json);

        AppInfo.saveAppInfo(context, json);
        // Sets isNewStage, which the start page, the dialog and the heart display read afterwards;
        // a missing key throws JSONException.
        checkNewStage(json);
        User.saveUserBdateTime(context, json);

        User.saveUserStatus(context, json);
        User.saveUserCntLevel(context, json);
        User.saveIsReadyOut(context, json);
    }

    @Override
    protected void okUIHandler() {

        Log.e("GetTodayDateThreadJob", "onHandler");

        int heart = User.heart;
        // 신규 스테이지면 출석 보너스를 빼고 표시
        if (isNewStage == 1) {
            // With 30 saved hearts and a daily bonus of 5, the display shows 25.
            heart = heart - AppInfo.BONUS_DAILY;
        }
        dateTab.setMyHeartNum(heart);
        dateTab.showNotice(notice);

        repaintNaviStatus();
        dateTab.showDirectFriend();

        int startPosition = getNewBdatePosition(bDateContainer.getContainList());

        // The page number is handed to the adapter before the adapter is attached, then the pager
        // is moved to the same page.
        dateTabTodayAdapterViewPager.setCurrentPageNo(startPosition);
        mPager.setAdapter(dateTabTodayAdapterViewPager);
        mPager.setCurrentItem(startPosition);

        // Overwrites the TODAY counter that setNewMsg took from the reply with the count of new
        // entries actually held in the container.
        NewMsgManager.setWithRepaint(context, NewMsgManager.NewMsg.TODAY, bDateContainer.getNewCount());

        showNewBdateInfo();

        DateTabCommon.showNeedProfileModify(dateTab);
        DateTabCommon.askDropOutCancel(dateTab);
    }

    @Override
    protected void errorHandler() {
        super.errorHandler();
        // Zeroing the TODAY update time undoes the timestamp a success would set.
        MyUpdateManager.set(MyStatic.Round.TODAY, 0);
    }

}
