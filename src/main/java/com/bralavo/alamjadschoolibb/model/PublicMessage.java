/*
 * Holds one public message and converts it between server JSON, a database row and a ContentValues
 * map. It follows the same shape as News: mcId is parsed to an int in both fill methods, the JSON
 * path prepends the caller's image prefix to mc_photo_path, and the add date lives in the mc_date
 * column.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicMessage {
    private String mcTitle;
    private String mcText;
    private String mcPhoto;
    private String mcUpdateDate;
    private String mcAddDate;
    private String mcType;
    private int mcId;
    private int rating;

    public int getRating() {
        return rating;
    }

    public int getMcId() {
        return mcId;
    }

    /**
     * Reads the cursor's current row by column name. A null or non-numeric mc_id makes parseInt
     * throw NumberFormatException before any other field is set.
     */
    public PublicMessage fillFromCursor(Cursor pmCursor) {
        setMcId(Integer.parseInt(pmCursor.getString(pmCursor.getColumnIndex("mc_id"))));
        setMcTitle(pmCursor.getString(pmCursor.getColumnIndex("mc_title")));
        setMcText(pmCursor.getString(pmCursor.getColumnIndex("mc_text")));
        setMcPhoto(pmCursor.getString(pmCursor.getColumnIndex("mc_photo_path")));
        setMcType(pmCursor.getString(pmCursor.getColumnIndex("mc_type")));
        setMcAddDate(pmCursor.getString(pmCursor.getColumnIndex("mc_date")));
        setMcUpdateDate(pmCursor.getString(pmCursor.getColumnIndex("mc_update_date")));
        return this;
    }

    /**
     * The photo value becomes imagePrefix followed directly by mc_photo_path, so "p/" and "m.png"
     * give "p/m.png", and that joined string is what gets stored. A missing key raises
     * JSONException, which is caught and printed, leaving the object partly filled. A bad mc_id
     * raises NumberFormatException, which is not caught here.
     */
    public PublicMessage fillFromJson(JSONObject publicMessageJson, String imagePrefix) {
        try {
            setMcId(Integer.parseInt(publicMessageJson.getString("mc_id")));
            setMcTitle(publicMessageJson.getString("mc_title"));
            setMcText(publicMessageJson.getString("mc_text"));
            setMcPhoto(imagePrefix + publicMessageJson.getString("mc_photo_path"));
            setMcType(publicMessageJson.getString("mc_type"));
            setMcAddDate(publicMessageJson.getString("mc_date"));
            setMcUpdateDate(publicMessageJson.getString("mc_update_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setMcId(int mcId) {
        this.mcId = mcId;
    }

    public void setMcTitle(String mcTitle) {
        this.mcTitle = mcTitle;
    }

    public String getMcTitle() {
        return mcTitle;
    }

    public void setMcText(String mcText) {
        this.mcText = mcText;
    }

    public String getMcText() {
        return mcText;
    }

    public void setMcPhoto(String mcPhoto) {
        this.mcPhoto = mcPhoto;
    }

    public String getMcPhoto() {
        return mcPhoto;
    }

    public void setMcUpdateDate(String mcUpdateDate) {
        this.mcUpdateDate = mcUpdateDate;
    }

    public String getMcUpdateDate() {
        return mcUpdateDate;
    }

    public void setMcAddDate(String mcAddDate) {
        this.mcAddDate = mcAddDate;
    }

    public String getMcAddDate() {
        return mcAddDate;
    }

    public void setMcType(String mcType) {
        this.mcType = mcType;
    }

    public String getMcType() {
        return mcType;
    }

    /**
     * Writes the same seven columns fillFromCursor reads, with mc_id as an integer, so the stored
     * photo path already carries its prefix.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mc_id", getMcId());
        contentValues.put("mc_title", getMcTitle());
        contentValues.put("mc_text", getMcText());
        contentValues.put("mc_photo_path", getMcPhoto());
        contentValues.put("mc_type", getMcType());
        contentValues.put("mc_date", getMcAddDate());
        contentValues.put("mc_update_date", getMcUpdateDate());
        return contentValues;
    }

    /**
     * Only mcId prints unquoted, since it is an int.
     */
    @Override
    public String toString() {
        return "PublicMessage{" +
                "mcId=" + mcId +
                ", mcTitle='" + mcTitle + '\'' +
                ", mcText='" + mcText + '\'' +
                ", mcPhoto='" + mcPhoto + '\'' +
                ", mcUpdateDate='" + mcUpdateDate + '\'' +
                ", mcAddDate='" + mcAddDate + '\'' +
                ", mcType='" + mcType + '\'' +
                '}';
    }
}
