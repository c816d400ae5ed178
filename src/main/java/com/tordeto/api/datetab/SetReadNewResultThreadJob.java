/*
 * Tells the server that a member has opened an entry in one of three rounds, then updates the
 * local model and the matching DateTab pager. setParams fixes the read type, target entry, view
 * and slot index that both handlers switch on, so it must be called before the job runs. okHandler
 * marks the entry read, stores hearts and user status, and keeps the newFinalList flag and
 * friendListSeq. okUIHandler then shows the letter or, for a gift read, opens the gift box and
 * schedules the heart animation.
 */
package com.tordeto.api.datetab;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordeto.common.DateTabCommon;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.DateTab;
import com.tordeto.model.BlindDate;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.PickedBlindDate;
import com.tordeto.model.TodayBlindDate;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReadNewResultThreadJob extends ThreadJob {

    @Override
    protected String apiUrl() {
        return ServerAPI.READ_NEW_RESULT;
    }

    private DateTab dateTab = null;
    private BlindDate blindDate = null;
    private int index;
    private int gift;
    /**
     * The Handler is bound to the constructing thread's Looper, so delayed animations run on that
     * thread and the job must be built on a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private MyStatic.ReadType lastReadType;
    private View parentView;
    private String checkedId = null;
    /**
     * Holds the newFinalList value from the reply; only the today pager's showNewLetter receives
     * it.
     */
    private int hasNewFinalList = 0;

    public SetReadNewResultThreadJob(Context context) {
        super(context);
        dateTab = (DateTab) context;
    }

    public void setParams(BlindDate blindDate, View parentView, int index, MyStatic.ReadType lastReadType) {
        this.blindDate = blindDate;
        this.index = index;
        this.parentView = parentView;
        this.lastReadType = lastReadType;

        Map<String, String> params = new HashMap<String, String>();
        switch (lastReadType) {
            case TODAY_READ:
                params.put("seq", Integer.toString(blindDate.getSeq()));
                // Even slots mean the first candidate and odd slots the second, so index 3 sends
                // getCandidate2. The chosen id is also kept for marking the read locally.
                String candidateId = (index % 2 == 0) ? blindDate.getCandidate1() : blindDate.getCandidate2();
                checkedId = candidateId;
                params.put("checked_id", candidateId);
                params.put("memberid", User.userID);
                params.put("round", "1");
                this.params = params;
                break;
            // Round 2 sends no checked_id, and the local update marks the read for the current
            // user instead.
            case PICKED_READ:
                params.put("seq", Integer.toString(blindDate.getSeq()));
                params.put("memberid", User.userID);
                params.put("round", "2");
                this.params = params;
                break;
            case FINAL_READ_GIFT:
            case FINAL_READ_RETRY:
            case FINAL_READ:
                params.put("seq", Integer.toString(blindDate.getSeq()));
                candidateId = (index % 2 == 0) ? blindDate.getCandidate1() : blindDate.getCandidate2();
                checkedId = candidateId;
                params.put("checked_id", candidateId);
                params.put("memberid", User.userID);
                params.put("round", "3");
                this.params = params;
                break;
        }
    }


    /**
     * Static, so every instance shares it. It is set from the reply when friendListSeq is present
     * and reset to -1 when the key is absent or the request fails.
     */
    public static int friendListSeq = -1;

    @Override
    protected void okHandler(JSONObject json) throws JSONException {

        Log.e("SetReadNewResultThreadJob", "SetReadNewResultThreadJob is succeed");

        if(blindDate != null){
            // Each cast assumes the entry's subclass matches the read type; a mismatch throws
            // ClassCastException.
            switch (lastReadType) {
                case TODAY_READ:
                    ((TodayBlindDate)blindDate).setRead(checkedId);
                    break;
                case PICKED_READ:
                    ((PickedBlindDate)blindDate).setRead(User.userID, "N");
                    break;
                case FINAL_READ_GIFT:
                case FINAL_READ: case FINAL_READ_RETRY:
                    ((FinalBlindDate)blindDate).setRead(checkedId);
                    break;
            }
        }

        // A missing newFinalList or heartCount key throws JSONException after the local entry has
        // already been marked read.
        hasNewFinalList = json.getInt("newFinalList");
        if(json.has("friendListSeq")){
            friendListSeq = json.getInt("friendListSeq");
        } else {
            friendListSeq = -1;
        }

        int heart = json.getInt("heartCount");
        User.saveHeart(context, heart);
        User.saveUserStatus(context, json);
        User.saveIsReadyOut(context, json);
    }

    @Override
    protected void okUIHandler() {


        Log.e("역기까지 오나 안오나", "안오넹");
        switch (lastReadType) {
            case TODAY_READ:
                dateTab.getDateTabTodayAdapterViewPager().showNewLetter(parentView, blindDate, index, gift, hasNewFinalList);
                break;
            case PICKED_READ:
                dateTab.getDateTabPickedAdapterViewPager().showNewLetter(parentView, blindDate, index, gift);
                break;
            case FINAL_READ_GIFT:
                Log.e("역기까지 오나 안오나", "FINAL_READ_GIFT");
                dateTab.getDateTabFinalAdapterViewPager().updateNewMsgDisplay();
                FinalBlindDate finalBlindDate = (FinalBlindDate) blindDate;
                int giftType;
                // Slot 0 uses the first gift type and every other slot uses the second.
                if(index == 0)
                    giftType = finalBlindDate.getGiftTake();
                else
                    giftType = finalBlindDate.getGift2Take();

                // MyStatic.boxList maps the slot index to the id of that slot's box view inside
                // parentView.
                RelativeLayout giftLayout = (RelativeLayout)parentView.findViewById(MyStatic.boxList.get(index));

                dateTab.getDateTabFinalAdapterViewPager().openGiftBox(giftLayout, index, giftType);
                // 선물 상자가 열린 뒤 하트 편지 애니메이션 실행
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        dateTab.getDateTabFinalAdapterViewPager().letterAnimation.startLetterAnimation(parentView, index, MyStatic.LetterType.TAKE_HEART, blindDate, MyStatic.Round.FINAL, 1, MyStatic.Mode.DEFAULT);
                    }
                };
                // The letter animation waits for this gift type's heart delay plus 2500 ms.
                handler.postDelayed(runnable, MyStatic.getHeartDelay(giftType, giftType)+2500);
                break;
            case FINAL_READ_RETRY:
                dateTab.getDateTabFinalAdapterViewPager().showNewLetter(parentView, blindDate, index, gift);
                break;
            case FINAL_READ:
                dateTab.getDateTabFinalAdapterViewPager().showNewLetter(parentView, blindDate, index, gift);
                break;
        }
        DateTabCommon.showNeedProfileModify(dateTab);
        DateTabCommon.askDropOutCancel(dateTab);
    }

    @Override
    protected void errorHandler() {
        super.errorHandler();
        // On failure MyUpdateManager is cleared as a whole, not just one round's time.
        MyUpdateManager.clear();
        friendListSeq = -1;
    }


}
