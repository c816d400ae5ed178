/*
 * Extends the blind-date record with competitor ids, retry and retry-take flags, gift-take counts
 * and per-side diligent flags, and carries out the later status steps. initNewResult counts unread
 * results for the signed-in member. setRead moves a side to a read UR status and lowers that
 * count. readyForRetry combines status, answers, retry flags and gift takes to decide whether a
 * side may retry, and setRetry records the retry.
 */
package com.tordeto.model;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FinalBlindDate extends BlindDate {

    private String competitor1;
    private String competitor2;
    private boolean retry1;
    private boolean retry2;
    private boolean retry1Take;
    private boolean retry2Take;

    private int giftTake;
    private int gift2Take;

    private boolean c1_diligent;
    private boolean c2_diligent;

    /**
     * super(jo) has already run initNewResult before these fields are set. Competitor text "null"
     * or "" becomes null, and f1 and f2 are optional. Both paidPhoto flags become true only if
     * every key before them was read.
     */
    public FinalBlindDate(JSONObject jo) {
        super(jo);

        try {
            this.competitor1 = jo.getString("competitor1");
            this.competitor2 = jo.getString("competitor2");
            this.retry1 = "Y".equals(jo.getString("retry1"));
            this.retry2 = "Y".equals(jo.getString("retry2"));
            this.retry1Take = "Y".equals(jo.getString("retry1_take"));
            this.retry2Take = "Y".equals(jo.getString("retry2_take"));
            this.giftTake = jo.getInt("gift_take");
            this.gift2Take = jo.getInt("gift2_take");

            if ("null".equals(competitor1) || "".equals(competitor1)) {
                competitor1 = null;
            }

            if ("null".equals(competitor2) || "".equals(competitor2)) {
                competitor2 = null;
            }

            if(jo.has("f1")) {
                c1_diligent = "Y".equals(jo.getString("f1"));
            }
            if(jo.has("f2")) {
                c2_diligent = "Y".equals(jo.getString("f2"));
            }

            paidPhoto1 = true;
            paidPhoto2 = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores a null id and any answer other than exactly "Y" or "N".
     */
    public void updateAnswer(String userId, String answer) {
        if (userId != null
                && ("Y".equals(answer) || "N".equals(answer))) {
            if (isLeft(userId)) {
                this.answer = answer;
            } else {
                this.answer2 = answer;
            }
        }
    }

    /**
     * Acts only when the side is at OSY: "Y" gives URY, any other answer gives URN, and the unread
     * count drops by one. Every other status leaves the record unchanged.
     */
    public void setRead(String userId, String answer) {
        if (isLeft(userId)) {
            if (status == Status.OSY) {
                status = answer.equals("Y") ? Status.URY : Status.URN;
                decreaseNewMsgCount();
            }
        } else {
            if (status2 == Status.OSY) {
                status2 = answer.equals("Y") ? Status.URY : Status.URN;
                decreaseNewMsgCount();
            }
        }
    }

    public boolean isStatusNonSelectBoth() {
        return ask == null && ask2 == null;
    }

    /**
     * A diligent side never retries. Otherwise a pick must exist on some side, and this side must
     * not be URY and must not have retried or taken a retry. Because URY is excluded, the first
     * branch is met only by URN with answer "N". The second branch needs UROSY or UROSN, answer
     * "Y" and a zero gift take on that side. Example: a left side at UROSN with answer "Y",
     * giftTake 0 and no retry flags returns true; with giftTake 1 it returns false.
     */
    public boolean readyForRetry(String userId) {

        if ( isDiligentUser(userId) )
        {
            return false;
        }

        if (pickedAlready()
                && !isStatusCouple(userId)
                && !getRetry(userId)
                && !getRetryTake(userId)) {
            if (isStatusUserReadAnswer(userId) && isAnswerNo(userId)) {
                return true;
            } else if (isStatusUserReadOtherSelect(userId) && isAnswerYes(userId)) {
                if (isLeft(userId)) {
                    if (getGiftTake() == 0) {
                        return true;
                    }
                } else {
                    if (getGift2Take() == 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void initNewResult() {
        // Counts only for the record's own member, or when memberid is null.
        if (memberid != null && !memberid.equals(User.userID)) {
            return;
        }

        // Each side adds at most one, for OAY/OAN or OSY/OSN; for example, status OAY with status2
        // OSN gives two increments.
        if (isStatusOtherAnswer(candidate1)) {
            increaseNewMsgCount();
        } else if (isStatusOtherSelect(candidate1)) {
            increaseNewMsgCount();
        }

        if (isStatusOtherAnswer(candidate2)) {
            increaseNewMsgCount();
        } else if (isStatusOtherSelect(candidate2)) {
            increaseNewMsgCount();
        }
    }

    /**
     * OAN becomes URN, OAY becomes URY, OSN becomes UROSN and OSY becomes UROSY, and each of these
     * lowers the unread count once; other statuses stay. The round reset then runs whenever the
     * side ends at URY, even if it was already URY.
     */
    public void setRead(String userId) {
        if (isLeft(userId)) {
            if (isStatusOtherAnswer(candidate1)) {
                status = status == Status.OAN ? Status.URN : Status.URY;
                decreaseNewMsgCount();
            } else if (isStatusOtherSelect(candidate1)) {
                status = status == Status.OSN ? Status.UROSN : Status.UROSY;
                decreaseNewMsgCount();
            }

            if (status == Status.URY) {
                MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
                MyUpdateManager.set(MyStatic.Round.CHAT, 0);
            }
        } else {
            if (isStatusOtherAnswer(candidate2)) {
                status2 = status2 == Status.OAN ? Status.URN : Status.URY;
                decreaseNewMsgCount();
            } else if (isStatusOtherSelect(candidate2)) {
                status2 = status2 == Status.OSN ? Status.UROSN : Status.UROSY;
                decreaseNewMsgCount();
            }

            if (status2 == Status.URY) {
                MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
                MyUpdateManager.set(MyStatic.Round.CHAT, 0);
            }
        }
    }

    public String getCompetitor1() {
        return competitor1;
    }

    public void setCompetitor1(String competitor1) {
        this.competitor1 = competitor1;
    }

    public String getCompetitor2() {
        return competitor2;
    }

    public void setCompetitor2(String competitor2) {
        this.competitor2 = competitor2;
    }

    /**
     * Marks the side as retried, stores the id as its pick, returns status to US and clears its
     * answer, so isAnswerYes and isAnswerNo both give false afterwards. The unread count is not
     * changed.
     */
    public void setRetry(String userId) {
        if (isLeft(userId)) {
            retry1 = true;
            ask = userId;
            this.status = Status.US;
            answer = null;

        } else {
            retry2 = true;
            ask2 = userId;
            this.status2 = Status.US;
            answer2 = null;
        }
    }

    public Boolean getRetry1() {
        return retry1;
    }

    public Boolean getRetry2() {
        return retry2;
    }

    public boolean isDiligentUser(String userId) {
        return isLeft(userId)
                ? c1_diligent
                : c2_diligent;
    }

    public Boolean getRetry(String userId) {
        return isLeft(userId) ? retry1 : retry2;
    }

    public Boolean getRetry1Take() {
        return retry1Take;
    }

    public Boolean getRetry2Take() {
        return retry2Take;
    }

    public Boolean getRetryTake(String userId) {
        return isLeft(userId) ? retry1Take : retry2Take;
    }

    /**
     * True if either side has taken a retry.
     */
    public boolean onRetryTake() {
        return retry1Take || retry2Take;
    }

    public int getGiftTake() {
        return giftTake;
    }

    public int getGift2Take() {
        return gift2Take;
    }
}
