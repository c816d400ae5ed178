/*
 * Tracks unread answers from two candidates on one blind-date record and clears them one side at a
 * time. initNewResult raises the shared new-message count once for each candidate in an answered
 * state. setRead moves one side from an answered status to its read counterpart, lowers the count
 * and resets update markers through MyUpdateManager.
 */
package com.tordeto.model;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;

import org.json.JSONObject;

public class TodayBlindDate extends TodayPickedCommonBlindDate {
    public TodayBlindDate(JSONObject data) {
        super(data);
    }

    @Override
    public void initNewResult() {
        // The count is raised only for a record that has no memberid or that belongs to
        // User.userID, so it grows by 0, 1 or 2 here.
        if (this.memberid != null && !this.memberid.equals(User.userID))
            return;

        if (isStatusOtherAnswer(this.candidate1)) {
            increaseNewMsgCount();
        }
        if (isStatusOtherAnswer(this.candidate2)) {
            increaseNewMsgCount();
        }
    }

    public void setRead(String candidate) {
        if (isLeft(candidate)) {

            // Only OAN and OAY are acted on, so a second call for the same side neither changes
            // anything nor decrements again.
            if (this.status == BlindDate.Status.OAN || this.status == Status.OAY) {
                this.status = this.status == Status.OAN ? Status.URN : Status.URY;
                decreaseNewMsgCount();
                // Only the URY result resets markers. A direct record clears both FRIEND and CHAT,
                // and any other record clears FINAL.
                if(status == Status.URY) {
                    if (isDirect()) {
                        MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
                        MyUpdateManager.set(MyStatic.Round.CHAT, 0);
                    } else {
                        MyUpdateManager.set(MyStatic.Round.FINAL, 0);
                    }
                }
            }

        } else {
            // The same transition is applied to the second candidate's status2.
            if (this.status2 == BlindDate.Status.OAN || this.status2 == Status.OAY) {
                this.status2 = this.status2 == Status.OAN ? Status.URN : Status.URY;
                decreaseNewMsgCount();
                if(status2 == Status.URY) {
                    if (isDirect()) {
                        MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
                        MyUpdateManager.set(MyStatic.Round.CHAT, 0);
                    } else {
                        MyUpdateManager.set(MyStatic.Round.FINAL, 0);
                    }
                }
            }
        }
    }
}
