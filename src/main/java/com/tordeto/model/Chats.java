/*
 * Wraps one chat message parsed from JSON. It filters the text when the signed-in user is the
 * receiver and carries the read flags, the date and an optional unread count. The constructor
 * reads in three independent try blocks, so a failure in the optional parts does not discard the
 * message fields.
 */
package com.tordeto.model;

import com.tordeto.util.FuckFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class Chats extends AbstarctDate {

    private int seq;

    private int friend_seq;
    private String sender;
    private String receiver;
    private String message;
    private String date;
    private boolean maleChecked = false;
    private boolean femaleChecked = false;

    /**
     * Leaves every field at its default, with both checked flags false.
     */
    public Chats() {
    }

    /**
     * seq, friend_seq, sender, receiver and message are required; if any is missing, the exception
     * is printed and the constructor returns without reading the date, flags or count.
     */
    public Chats(JSONObject jo) {
        try {

            this.setSeq(jo.getInt("seq"));
            this.setFriend_seq(jo.getInt("friend_seq"));
            this.setSender(jo.getString("sender"));
            this.setReceiver(jo.getString("receiver"));
            this.setMessage(jo.getString("message"));

            // receiver must already be assigned here. Only messages addressed to the signed-in
            // user are filtered, and fuckCheck replaces message with the filtered text.
            if (User.userID.equals(receiver))
                fuckCheck(message);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // These keys are optional. A missing checked flag keeps its default, and date is still
        // read.
        try {
            if (jo.has("male_checked")) {
                this.maleChecked = jo.getString("male_checked").equals("Y");
            }
            if (jo.has("female_checked")) {
                this.femaleChecked = jo.getString("female_checked").equals("Y");
            }
            this.setDate(jo.getString("date"));
        } catch (JSONException e) {
        }

        // newCnt arrives as a string and overwrites the inherited newMsgCount, so "3" gives 3; a
        // missing key leaves the count as it was.
        try {
            String newCntStr = jo.getString("newCnt");
            if (newCntStr != null) {
                newMsgCount = Integer.parseInt(newCntStr);
            }
        } catch (JSONException e) {
        }
    }

    private void fuckCheck(String s) {
        message = FuckFilter.doFuckFiltering(s);
    }

    public int getFriend_seq() {
        return friend_seq;
    }

    public void setFriend_seq(int friend_seq) {
        this.friend_seq = friend_seq;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isMaleChecked() {
        return maleChecked;
    }

    public void setMaleChecked(boolean maleChecked) {
        this.maleChecked = maleChecked;
    }

    public boolean isFemaleChecked() {
        return femaleChecked;
    }

    public void setFemaleChecked(boolean femaleChecked) {
        this.femaleChecked = femaleChecked;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
