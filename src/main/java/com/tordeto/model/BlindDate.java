/*
 * Holds one blind-date record read from a server JSON object and answers per-user questions about
 * it. Each record has two sides: candidate1 is the left side and uses ask, answer, gift and
 * status, and every other id is treated as the right side and uses ask2, answer2, gift2 and
 * status2. The constructor reads the JSON and then calls initArrow and the subclass's
 * initNewResult, so both hooks run before any subclass constructor body. setAsk moves a side's
 * Status forward and may reset the FRIEND and CHAT rounds through MyUpdateManager, and the is...
 * predicates read those Status values back.
 */
package com.tordeto.model;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BlindDate extends AbstarctDate {

    /**
     * Values as stored in the status and status2 JSON fields; valueOf in the constructor needs the
     * JSON text to match these names exactly, case included.
     */
    public enum Status {
        O, US, ORN, OAY, OAN, URY, URN,
        OSY, OSN, UROSY, UROSN, C
    }

    protected int seq;

    protected String memberid;
    protected String candidate1;
    protected String candidate2;
    protected boolean together;

    /**
     * Id of the user who picked on the left side, or null when no pick was made; ask2 is the same
     * for the right side.
     */
    protected String ask;
    protected String ask2;
    protected String answer;
    protected String answer2;
    protected int gift;
    protected int gift2;
    protected int round;
    /**
     * memberNext, memberNext2, askNext and ask2Next are not read from JSON in this class and stay
     * false unless assigned later.
     */
    protected boolean memberNext;
    protected boolean memberNext2;
    protected boolean askNext;
    protected boolean ask2Next;
    protected String date;
    protected Status status;
    protected Status status2;
    protected boolean paidPhoto1;
    protected boolean paidPhoto2;

    protected boolean pickBest1;
    protected boolean pickBest2;

    /**
     * These flags and bdateTime are not filled by the constructor and keep their defaults until
     * their setters run.
     */
    protected boolean c1PaidPhoto;
    protected boolean c2PaidPhoto;
    protected boolean direct;
    protected boolean cPickBest1;
    protected boolean cPickBest2;

    protected String bdateTime;

    /**
     * Reads the required keys in a fixed order. The first missing or mistyped key throws
     * JSONException, which is only printed, so later fields keep their defaults and neither
     * initArrow nor initNewResult is called. A status name outside Status makes valueOf throw
     * IllegalArgumentException, which this catch does not handle.
     */
    public BlindDate(JSONObject jo) {
        try {
            this.seq = jo.getInt("seq");
            this.memberid = jo.getString("memberid");
            this.candidate1 = jo.getString("candidate1");
            this.candidate2 = jo.getString("candidate2");
            // Anything but exactly "Y", including "y", becomes false.
            this.together = "Y".equals(jo.getString("together"));
            // The literal text "null" in any case, such as "NULL", becomes a Java null, so
            // pickedAlready and the answer checks treat it as no value.
            ask = "null".equals(jo.getString("ask").toLowerCase()) ? null : jo.getString("ask");
            ask2 = "null".equals(jo.getString("ask2").toLowerCase()) ? null : jo.getString("ask2");
            answer = "null".equals(jo.getString("answer").toLowerCase()) ? null : jo.getString("answer");
            answer2 = "null".equals(jo.getString("answer2").toLowerCase()) ? null : jo.getString("answer2");
            this.gift = jo.getInt("gift");
            this.gift2 = jo.getInt("gift2");
            this.round = jo.getInt("round");
            this.status = Status.valueOf(jo.getString("status"));
            this.status2 = Status.valueOf(jo.getString("status2"));
            this.pickBest1 = "Y".equals(jo.getString("pick_best1"));
            this.pickBest2 = "Y".equals(jo.getString("pick_best2"));
            this.date = jo.getString("date");

            // Called from the constructor, so an override runs before the subclass's own fields
            // are assigned; initNewResult must rely only on the fields set above.
            initArrow();

            initNewResult();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook left empty here; it is called at the end of construction and again after setAsk.
     */
    public void initArrow() {

    }

    /**
     * Called once from the constructor after every field above has been read, so the subclass can
     * derive state from them.
     */
    public abstract void initNewResult();

    public boolean isStatusOpenBoth() {
        return status == Status.O && status2 == Status.O;
    }

    /**
     * Checks the given Status, not the fields; the parameter shadows the status field.
     */
    public boolean isOtherAnswer(Status status) {
        return status == Status.OAY || status == Status.OAN;
    }

    /**
     * Each per-user check below chooses status or status2 through isLeft, so any id that is not
     * candidate1 is judged by status2.
     */
    public boolean isStatusUS(String userId) {
        return isLeft(userId) ? status == Status.US : status2 == Status.US;
    }

    public boolean isStatusOPEN(String userId) {
        return isLeft(userId) ? status == Status.O
                : status2 == Status.O;
    }

    public boolean isStatusOtherAnswer(String userId) {
        return isLeft(userId) ? (status == Status.OAY || status == Status.OAN)
                : (status2 == Status.OAY || status2 == Status.OAN);
    }

    public boolean isStatusUserReadAnswer(String userId) {
        return isLeft(userId) ? (status == Status.URY || status == Status.URN)
                : (status2 == Status.URY || status2 == Status.URN);
    }

    public boolean isStatusOtherSelect(String userId) {
        return isLeft(userId) ? (status == Status.OSY || status == Status.OSN)
                : (status2 == Status.OSY || status2 == Status.OSN);
    }

    public boolean isStatusUserReadOtherSelect(String userId) {
        return isLeft(userId) ? (status == Status.UROSY || status == Status.UROSN)
                : (status2 == Status.UROSY || status2 == Status.UROSN);
    }

    /**
     * Only URY counts; URN, although also a read answer, does not.
     */
    public boolean isStatusCouple(String userId) {
        return isLeft(userId) ? (status == Status.URY)
                : (status2 == Status.URY);
    }

    /**
     * Any id other than candidate1, including null or a non-candidate, counts as the right side.
     */
    public boolean isLeft(String userId) {
        return candidate1.equals(userId);
    }

    public boolean isCandidate(String userId) {
        return candidate1.equals(userId) || candidate2.equals(userId);
    }

    /**
     * True only if that side's ask holds this exact id; for example, with ask set to "a", user "a"
     * gets true and any other left-side id gets false.
     */
    public boolean pickedAlready(String userId) {
        if (isLeft(userId)) {
            return ask != null && ask.equals(userId);
        } else {
            return ask2 != null && ask2.equals(userId);
        }
    }

    public boolean pickedAlready() {
        // ask 와 ask2 중 하나라도 null 이 아니라면 pickedAlready 이므로
        return ask != null || ask2 != null;
    }

    /**
     * Compares with exactly "Y"; a null answer gives false for both isAnswerYes and isAnswerNo.
     */
    public boolean isAnswerYes(String userId) {
        if (isLeft(userId)) {
            return "Y".equals(answer);
        } else {
            return "Y".equals(answer2);
        }
    }

    public boolean isAnswerNo(String userId) {
        if (isLeft(userId)) {
            return "N".equals(answer);
        } else {
            return "N".equals(answer2);
        }
    }

    /**
     * Returns the Status of the caller's side, whereas getStatus() always returns the left one.
     */
    public Status getStatus(String userId) {
        return isLeft(userId) ? status : status2;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getCandidate1() {
        return candidate1;
    }

    public void setCandidate1(String candidate1) {
        this.candidate1 = candidate1;
    }

    public String getCandidate2() {
        return candidate2;
    }

    public void setCandidate2(String candidate2) {
        this.candidate2 = candidate2;
    }

    /**
     * The argument is the picking user's id, and it also selects the side. Only O, OSY, OSN, UROSY
     * and UROSN move, to US, OAY, OAN, URY and URN. Any other status keeps its value, but the id
     * is still stored. Example: with candidate1 "a" and status UROSY, setAsk("a") sets ask to "a"
     * and status to URY, then resets both rounds to 0.
     */
    public void setAsk(String ask) {
        if (isLeft(ask)) {
            this.ask = ask;
            if (status == Status.O) {
                this.status = Status.US;
            } else if (status == Status.OSY) {
                this.status = Status.OAY;
            } else if (status == Status.OSN) {
                this.status = Status.OAN;
            } else if (status == Status.UROSY) {
                this.status = Status.URY;
            } else if (status == Status.UROSN) {
                this.status = Status.URN;
            }

            // Checked after the transition, so a side that was already URY also triggers the
            // reset.
            if (status == Status.URY) {
                MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
                MyUpdateManager.set(MyStatic.Round.CHAT, 0);
            }
        } else {
            this.ask2 = ask;
            if (status2 == Status.O) {
                this.status2 = Status.US;
            } else if (status2 == Status.OSY) {
                this.status2 = Status.OAY;
            } else if (status2 == Status.OSN) {
                this.status2 = Status.OAN;
            } else if (status2 == Status.UROSY) {
                this.status2 = Status.URY;
            } else if (status2 == Status.UROSN) {
                this.status2 = Status.URN;
            }

            if (status2 == Status.URY) {
                MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
                MyUpdateManager.set(MyStatic.Round.CHAT, 0);
            }
        }

        // Runs for either side after the status change, so the hook sees the new state.
        initArrow();
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Writes only the left answer; setAnswer2 writes the right one.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public boolean isMemberNext() {
        return memberNext;
    }

    public void setMemberNext(boolean memberNext) {
        this.memberNext = memberNext;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isTogether() {
        return together;
    }

    public void setTogether(boolean together) {
        this.together = together;
    }

    public String getAsk2() {
        return ask2;
    }

    public void setAsk2(String ask2) {
        this.ask2 = ask2;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getGift2() {
        return gift2;
    }

    public void setGift2(int gift2) {
        this.gift2 = gift2;
    }

    public boolean isAskNext() {
        return askNext;
    }

    public void setAskNext(boolean askNext) {
        this.askNext = askNext;
    }

    public boolean isAsk2Next() {
        return ask2Next;
    }

    public void setAsk2Next(boolean ask2Next) {
        this.ask2Next = ask2Next;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus2() {
        return status2;
    }

    public void setStatus2(Status status2) {
        this.status2 = status2;
    }

    public boolean isPaidPhoto1() {
        return paidPhoto1;
    }

    public void setPaidPhoto1(boolean paidPhoto1) {
        this.paidPhoto1 = paidPhoto1;
    }

    public boolean isPaidPhoto2() {
        return paidPhoto2;
    }

    public void setPaidPhoto2(boolean paidPhoto2) {
        this.paidPhoto2 = paidPhoto2;
    }

    public boolean isPickBest1() {
        return pickBest1;
    }

    public void setPickBest1(boolean pickBest1) {
        this.pickBest1 = pickBest1;
    }

    public boolean isPickBest2() {
        return pickBest2;
    }

    public void setPickBest2(boolean pickBest2) {
        this.pickBest2 = pickBest2;
    }

    public boolean isC1PaidPhoto() {
        return c1PaidPhoto;
    }

    public void setC1PaidPhoto(boolean c1PaidPhoto) {
        this.c1PaidPhoto = c1PaidPhoto;
    }

    public boolean isC2PaidPhoto() {
        return c2PaidPhoto;
    }

    public void setC2PaidPhoto(boolean c2PaidPhoto) {
        this.c2PaidPhoto = c2PaidPhoto;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public boolean iscPickBest1() {
        return cPickBest1;
    }

    public void setcPickBest1(boolean cPickBest1) {
        this.cPickBest1 = cPickBest1;
    }

    public boolean iscPickBest2() {
        return cPickBest2;
    }

    public void setcPickBest2(boolean cPickBest2) {
        this.cPickBest2 = cPickBest2;
    }

    public String getBdateTime() {
        return bdateTime;
    }

    public void setBdateTime(String bdateTime) {
        this.bdateTime = bdateTime;
    }
}
