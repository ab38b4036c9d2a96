/*
 * Represents one follow-up message addressed to a parent about a student and converts it between
 * three forms: a JSON object from the server, a database row, and a ContentValues map for writing
 * that row. fillFromJson and fillFromCursor both fill the same seventeen fields and return this,
 * so either call can be chained right after new FollowMessage(). The JSON path sets the sync and
 * read state itself and records the caller's type as the local type, which the cursor path instead
 * reads back from the local_type column. toJson sends back only the id and the local type.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, ids and state flags included; the only numeric conversion is msgId
 * inside toContentValues.
 */
public class FollowMessage {
    private String msgParentId;
    private String msgStudentId;
    private String msgSchoolId;
    private String msgYearId;
    private String msgAbsenceState;
    private String msgAbsenceId;
    private String msgId;
    private String msgSendDate;
    private String msgReceiveDate;
    private String msgReceiveState;
    private String msgText;
    private String msgTitle;
    private String msgPhotoPath;
    private String msgType;
    private String msgSyncState;
    private String msgReadState;
    private String msgLocalType;

    /**
     * Reads the cursor's current row by column name, so the caller must position the cursor first.
     * Unlike the JSON path, sync_state, read_state and local_type come straight from the stored
     * row, so whatever values were saved earlier are restored.
     */
    public FollowMessage fillFromCursor(Cursor msgCursor) {
        setMsgId(msgCursor.getString(msgCursor.getColumnIndex("ms_id")));
        setMsgParentId(msgCursor.getString(msgCursor.getColumnIndex("pr_id")));
        setMsgStudentId(msgCursor.getString(msgCursor.getColumnIndex("st_id")));
        setMsgSendDate(msgCursor.getString(msgCursor.getColumnIndex("ms_send_date")));
        setMsgReceiveState(msgCursor.getString(msgCursor.getColumnIndex("ms_receive_state")));
        setMsgReceiveDate(msgCursor.getString(msgCursor.getColumnIndex("ms_receive_date")));
        setMsgText(msgCursor.getString(msgCursor.getColumnIndex("ms_text")));
        setMsgYearId(msgCursor.getString(msgCursor.getColumnIndex("year_id")));
        setMsgSchoolId(msgCursor.getString(msgCursor.getColumnIndex("sch_id")));
        setMsgAbsenceState(msgCursor.getString(msgCursor.getColumnIndex("ab_state")));
        setMsgAbsenceId(msgCursor.getString(msgCursor.getColumnIndex("ab_id")));
        setMsgSyncState(msgCursor.getString(msgCursor.getColumnIndex("sync_state")));
        setMsgReadState(msgCursor.getString(msgCursor.getColumnIndex("read_state")));
        setMsgTitle(msgCursor.getString(msgCursor.getColumnIndex("msg_title")));
        setMsgPhotoPath(msgCursor.getString(msgCursor.getColumnIndex("msg_photo_path")));
        setMsgType(msgCursor.getString(msgCursor.getColumnIndex("msg_type")));
        setMsgLocalType(msgCursor.getString(msgCursor.getColumnIndex("local_type")));
        return this;
    }

    /**
     * Parses one server message and tags it with type, which is stored as the local type and later
     * sent back by toJson. A missing key or a value of the wrong kind raises JSONException, which
     * is caught and printed. Fields set before that key keep their new values, the rest keep what
     * they held, and the object is still returned.
     */
    public FollowMessage fillFromJson(JSONObject msgJson, String type) {
        try {
            setMsgId(msgJson.getString("ms_id"));
            setMsgParentId(msgJson.getString("pr_id"));
            setMsgStudentId(msgJson.getString("st_id"));
            setMsgSendDate(msgJson.getString("ms_send_date"));
            setMsgReceiveState(msgJson.getString("ms_receive_state"));
            // placeholder date when the server sends no receive date
            String receiveDate;
            // isNull is true both for an absent key and for a JSON null, so either case takes the
            // placeholder branch. Only a present, non-null value goes through getString, which
            // would throw on a missing key.
            if (msgJson.isNull("ms_receive_date")) {
                receiveDate = "11-22-33";
            } else
                receiveDate = msgJson.getString("ms_receive_date");
            setMsgReceiveDate(receiveDate);
            setMsgText(msgJson.getString("ms_text"));
            setMsgYearId(msgJson.getString("year_id"));
            setMsgSchoolId(msgJson.getString("sch_id"));
            setMsgAbsenceState(msgJson.getString("ab_state"));
            setMsgAbsenceId(msgJson.getString("ab_id"));
            // Sync and read state are not read from the JSON: every message parsed here gets "1"
            // for both, while messages loaded through fillFromCursor keep their stored values.
            setMsgSyncState("1");
            setMsgReadState("1");
            setMsgTitle(msgJson.getString("msg_title"));
            setMsgPhotoPath(msgJson.getString("msg_photo_path"));
            setMsgType(msgJson.getString("msg_type"));
            // type comes from the caller, not from the JSON; msg_type above is the server's own
            // field, so the two values can differ.
            setMsgLocalType(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getMsgParentId() {
        return msgParentId;
    }

    public void setMsgParentId(String msgParentId) {
        this.msgParentId = msgParentId;
    }

    public String getMsgStudentId() {
        return msgStudentId;
    }

    public void setMsgStudentId(String msgStudentId) {
        this.msgStudentId = msgStudentId;
    }

    public String getMsgSchoolId() {
        return msgSchoolId;
    }

    public void setMsgSchoolId(String msgSchoolId) {
        this.msgSchoolId = msgSchoolId;
    }

    public String getMsgYearId() {
        return msgYearId;
    }

    public void setMsgYearId(String msgYearId) {
        this.msgYearId = msgYearId;
    }

    public String getMsgAbsenceState() {
        return msgAbsenceState;
    }

    public void setMsgAbsenceState(String msgAbsenceState) {
        this.msgAbsenceState = msgAbsenceState;
    }

    public String getMsgAbsenceId() {
        return msgAbsenceId;
    }

    public void setMsgAbsenceId(String msgAbsenceId) {
        this.msgAbsenceId = msgAbsenceId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgSendDate() {
        return msgSendDate;
    }

    public void setMsgSendDate(String msgSendDate) {
        this.msgSendDate = msgSendDate;
    }

    public String getMsgReceiveDate() {
        return msgReceiveDate;
    }

    public void setMsgReceiveDate(String msgReceiveDate) {
        this.msgReceiveDate = msgReceiveDate;
    }

    public String getMsgReceiveState() {
        return msgReceiveState;
    }

    public void setMsgReceiveState(String msgReceiveState) {
        this.msgReceiveState = msgReceiveState;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgPhotoPath() {
        return msgPhotoPath;
    }

    public void setMsgPhotoPath(String msgPotoPath) {
        this.msgPhotoPath = msgPotoPath;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgSyncState() {
        return msgSyncState;
    }

    public void setMsgSyncState(String msgSyncState) {
        this.msgSyncState = msgSyncState;
    }

    public String getMsgReadState() {
        return msgReadState;
    }

    public void setMsgReadState(String msgReadState) {
        this.msgReadState = msgReadState;
    }

    public String getMsgLocalType() {
        return msgLocalType;
    }

    public void setMsgLocalType(String msgLocalType) {
        this.msgLocalType = msgLocalType;
    }

    /**
     * Writes all seventeen columns, the same key set fillFromCursor reads, so a row written from
     * this map can be read back into the same fields.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Precondition: msgId must be decimal integer text. It is parsed so that ms_id is stored
        // as an integer, while every other column, including pr_id and st_id, is stored as a
        // string. A null msgId raises NumberFormatException.
        contentValues.put("ms_id", Integer.parseInt(getMsgId()));
        contentValues.put("pr_id", getMsgParentId());
        contentValues.put("st_id", getMsgStudentId());
        contentValues.put("ms_send_date", getMsgSendDate());
        contentValues.put("ms_receive_state", getMsgReceiveState());
        contentValues.put("ms_receive_date", getMsgReceiveDate());
        contentValues.put("ms_text", getMsgText());
        contentValues.put("year_id", getMsgYearId());
        contentValues.put("sch_id", getMsgSchoolId());
        contentValues.put("ab_state", getMsgAbsenceState());
        contentValues.put("ab_id", getMsgAbsenceId());
        contentValues.put("sync_state", getMsgSyncState());
        contentValues.put("read_state", getMsgReadState());
        contentValues.put("msg_title", getMsgTitle());
        contentValues.put("msg_photo_path", getMsgPhotoPath());
        contentValues.put("msg_type", getMsgType());
        contentValues.put("local_type", getMsgLocalType());
        return contentValues;
    }

    /**
     * Builds the small reply object {"id": ..., "type": ...} from msgId and the local type; for
     * example, id "7" with local type "x" gives {"id":"7","type":"x"}. With org.json, putting a
     * null value removes the key, so a message with no local type yields only the id.
     */
    public JSONObject toJson() {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("id",getMsgId());
            msgJson.put("type",getMsgLocalType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgJson;
    }


    @Override
    public String toString() {
        return "FollowMessage{" +
                "msgParentId='" + msgParentId + '\'' +
                ", msgStudentId='" + msgStudentId + '\'' +
                ", msgSchoolId='" + msgSchoolId + '\'' +
                ", msgYearId='" + msgYearId + '\'' +
                ", msgAbsenceState='" + msgAbsenceState + '\'' +
                ", msgAbsenceId='" + msgAbsenceId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", msgSendDate='" + msgSendDate + '\'' +
                ", msgReceiveDate='" + msgReceiveDate + '\'' +
                ", msgReceiveState='" + msgReceiveState + '\'' +
                ", msgText='" + msgText + '\'' +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgPotoPath='" + msgPhotoPath + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgSyncState='" + msgSyncState + '\'' +
                ", msgReadState='" + msgReadState + '\'' +
                ", msgLocalType='" + msgLocalType + '\'' +
                '}';
    }


}
