/*
 * Holds one school's profile and converts it between server JSON, a database row and a
 * ContentValues map. The fourteen fields are public and also have setters that only assign, so
 * writing a field directly and calling its setter have the same effect. The JSON path prepends the
 * caller's imageUrl to the background and logo paths, so stored rows already hold the joined
 * strings. Several fields map to columns with other names: schoolGoogle to sch_googlepluse,
 * schoolLogo to sch_logo_path, and schoolPhone to sch_phone_number.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class School {
    /**
     * Because the fields are public, other code can change them without going through the setters;
     * nothing in this class checks or normalizes the values.
     */
    public String schoolId;
    public String schoolName;
    public String schoolAddress;
    public String schoolPhone;
    public String schoolEmail;
    public String schoolFacebook;
    public String schoolGoogle;
    public String schoolTwitter;
    public String schoolYoutube;
    /**
     * schoolX and schoolY come from sch_x and sch_y and are kept as text; nothing here parses them
     * as numbers.
     */
    public String schoolX;
    public String schoolY;
    public String schoolBackgroundPath;
    public String schoolLogo;
    public String schoolAbout;

    /**
     * Reads all fourteen columns by name from the cursor's current row, so the caller must move
     * the cursor onto a row first. Nothing is parsed, so a null column leaves a null field.
     */
    public School fillFromCursor(Cursor schoolCursor) {
        setSchoolId(schoolCursor.getString(schoolCursor.getColumnIndex("sch_id")));
        setSchoolName(schoolCursor.getString(schoolCursor.getColumnIndex("sch_name")));
        setSchoolAbout(schoolCursor.getString(schoolCursor.getColumnIndex("sch_about")));
        setSchoolAddress(schoolCursor.getString(schoolCursor.getColumnIndex("sch_address")));
        setSchoolBackgroundPath(schoolCursor.getString(schoolCursor.getColumnIndex("sch_background_path")));
        setSchoolEmail(schoolCursor.getString(schoolCursor.getColumnIndex("sch_email")));
        setSchoolFacebook(schoolCursor.getString(schoolCursor.getColumnIndex("sch_facebook")));
        // The Google field uses the column name sch_googlepluse in all three conversions, so
        // renaming it means changing fillFromCursor, fillFromJson and toContentValues together.
        setSchoolGoogle(schoolCursor.getString(schoolCursor.getColumnIndex("sch_googlepluse")));
        setSchoolYoutube(schoolCursor.getString(schoolCursor.getColumnIndex("sch_youtube")));
        setSchoolLogo(schoolCursor.getString(schoolCursor.getColumnIndex("sch_logo_path")));
        setSchoolPhone(schoolCursor.getString(schoolCursor.getColumnIndex("sch_phone_number")));
        setSchoolTwitter(schoolCursor.getString(schoolCursor.getColumnIndex("sch_twitter")));
        setSchoolX(schoolCursor.getString(schoolCursor.getColumnIndex("sch_x")));
        setSchoolY(schoolCursor.getString(schoolCursor.getColumnIndex("sch_y")));
        return this;
    }

    /**
     * imageUrl is joined to both image paths with no separator, so "u/" with "bg.jpg" gives
     * "u/bg.jpg". A missing key throws JSONException, which is caught and printed, so keys before
     * it are set and the rest keep their previous values. For example, with no sch_facebook key,
     * the background and logo are set, but the social and phone fields are not.
     */
    public School fillFromJson(JSONObject schoolObject, String imageUrl) {
        try {
            setSchoolId(schoolObject.getString("sch_id"));
            setSchoolName(schoolObject.getString("sch_name"));
            setSchoolAbout(schoolObject.getString("sch_about"));
            setSchoolEmail(schoolObject.getString("sch_email"));
            setSchoolAddress(schoolObject.getString("sch_address"));
            setSchoolBackgroundPath(imageUrl + schoolObject.getString("sch_background_path"));
            // The logo column is sch_logo_path even though the field is schoolLogo. Both stored
            // image paths already carry the prefix, so fillFromCursor reads them back without
            // adding it again.
            setSchoolLogo(imageUrl + schoolObject.getString("sch_logo_path"));
            setSchoolFacebook(schoolObject.getString("sch_facebook"));
            setSchoolGoogle(schoolObject.getString("sch_googlepluse"));
            setSchoolTwitter(schoolObject.getString("sch_twitter"));
            setSchoolYoutube(schoolObject.getString("sch_youtube"));
            // The phone number stays the exact text from the JSON, so leading zeros or a plus sign
            // are kept as sent.
            setSchoolPhone(schoolObject.getString("sch_phone_number"));
            setSchoolX(schoolObject.getString("sch_x"));
            setSchoolY(schoolObject.getString("sch_y"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolID) {
        this.schoolId = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolPhone() {
        return schoolPhone;
    }

    public void setSchoolPhone(String schoolPhone) {
        this.schoolPhone = schoolPhone;
    }

    public String getSchoolEmail() {
        return schoolEmail;
    }

    public void setSchoolEmail(String schoolEmail) {
        this.schoolEmail = schoolEmail;
    }

    public String getSchoolFacebook() {
        return schoolFacebook;
    }

    public void setSchoolFacebook(String schoolFacebook) {
        this.schoolFacebook = schoolFacebook;
    }

    public String getSchoolGoogle() {
        return schoolGoogle;
    }

    public void setSchoolGoogle(String schoolGoogle) {
        this.schoolGoogle = schoolGoogle;
    }

    public String getSchoolTwitter() {
        return schoolTwitter;
    }

    public void setSchoolTwitter(String schoolTwitter) {
        this.schoolTwitter = schoolTwitter;
    }

    public String getSchoolYoutube() {
        return schoolYoutube;
    }

    public void setSchoolYoutube(String schoolYoutube) {
        this.schoolYoutube = schoolYoutube;
    }

    public String getSchoolX() {
        return schoolX;
    }

    public void setSchoolX(String schoolX) {
        this.schoolX = schoolX;
    }

    public String getSchoolY() {
        return schoolY;
    }

    public void setSchoolY(String schoolY) {
        this.schoolY = schoolY;
    }

    public String getSchoolBackgroundPath() {
        return schoolBackgroundPath;
    }

    public void setSchoolBackgroundPath(String schoolBackgroundPath) {
        this.schoolBackgroundPath = schoolBackgroundPath;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getSchoolAbout() {
        return schoolAbout;
    }

    public void setSchoolAbout(String schoolAbout) {
        this.schoolAbout = schoolAbout;
    }

    /**
     * Writes all fourteen columns as strings, the same key set fillFromCursor reads, so a row
     * written here reads back into identical fields.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sch_id", getSchoolId());
        contentValues.put("sch_name", getSchoolName());
        contentValues.put("sch_about", getSchoolAbout());
        contentValues.put("sch_email", getSchoolEmail());
        contentValues.put("sch_address", getSchoolAddress());
        contentValues.put("sch_background_path", getSchoolBackgroundPath());
        contentValues.put("sch_logo_path", getSchoolLogo());
        contentValues.put("sch_facebook", getSchoolFacebook());
        contentValues.put("sch_googlepluse", getSchoolGoogle());
        contentValues.put("sch_twitter", getSchoolTwitter());
        contentValues.put("sch_youtube", getSchoolYoutube());
        contentValues.put("sch_phone_number", getSchoolPhone());
        contentValues.put("sch_x", getSchoolX());
        contentValues.put("sch_y", getSchoolY());
        return contentValues;
    }

    /**
     * Prints every field quoted, in declaration order rather than column order.
     */
    @Override
    public String toString() {
        return "School{" +
                "schoolId='" + schoolId + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", schoolAddress='" + schoolAddress + '\'' +
                ", schoolPhone='" + schoolPhone + '\'' +
                ", schoolEmail='" + schoolEmail + '\'' +
                ", schoolFacebook='" + schoolFacebook + '\'' +
                ", schoolGoogle='" + schoolGoogle + '\'' +
                ", schoolTwitter='" + schoolTwitter + '\'' +
                ", schoolYoutube='" + schoolYoutube + '\'' +
                ", schoolX='" + schoolX + '\'' +
                ", schoolY='" + schoolY + '\'' +
                ", schoolBackgroundPath='" + schoolBackgroundPath + '\'' +
                ", schoolLogo='" + schoolLogo + '\'' +
                ", schoolAbout='" + schoolAbout + '\'' +
                '}';
    }
}
