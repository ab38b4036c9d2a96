/*
 * Holds one parent account record and converts it between server JSON, a database row and a
 * ContentValues map. Each conversion uses the same seven keys: pr_id, pr_name,
 * xyzmatherfathernames, token, last_show, encrypted and salt. All seven values stay as strings and
 * are copied with no parsing or checks, so nothing here converts or validates the token, salt or
 * encrypted values.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Parent {
    private String parentId;
    private String parentName;
    private String parentMaterFather;
    private String parentToken;
    private String parentLastShow;
    private String parentSalt;
    private String parentEncrypted;

    /**
     * Reads the cursor's current row, which the caller must position first. Unlike most of the
     * other models, this one parses nothing, so a null column simply becomes a null field.
     */
    public Parent fillFromCursor(Cursor parentCursor) {
        setParentId(parentCursor.getString(parentCursor.getColumnIndex("pr_id")));
        setParentName(parentCursor.getString(parentCursor.getColumnIndex("pr_name")));
        setParentMaterFather(parentCursor.getString(parentCursor.getColumnIndex("xyzmatherfathernames")));
        setParentToken(parentCursor.getString(parentCursor.getColumnIndex("token")));
        setParentLastShow(parentCursor.getString(parentCursor.getColumnIndex("last_show")));
        setParentEncrypted(parentCursor.getString(parentCursor.getColumnIndex("encrypted")));
        setParentSalt(parentCursor.getString(parentCursor.getColumnIndex("salt")));
        return this;
    }


    /**
     * Each key must be present. The first missing one raises JSONException, which is caught and
     * printed, leaving earlier fields set and later ones unchanged; the object is still returned.
     * For example, with no token key, pr_id, pr_name and xyzmatherfathernames are filled, but
     * encrypted, salt and last_show are not.
     */
    public Parent fillFromJson(JSONObject parentObject) {
        try {
            setParentId(parentObject.getString("pr_id"));
            setParentName(parentObject.getString("pr_name"));
            setParentMaterFather(parentObject.getString("xyzmatherfathernames"));
            setParentToken(parentObject.getString("token"));
            setParentEncrypted(parentObject.getString("encrypted"));
            setParentSalt(parentObject.getString("salt"));
            setParentLastShow(parentObject.getString("last_show"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getParentLastShow() {
        return parentLastShow;
    }

    public void setParentLastShow(String lastShow) {
        this.parentLastShow = lastShow;
    }

    public String getParentSalt() {
        return parentSalt;
    }

    public void setParentSalt(String salt) {
        this.parentSalt = salt;
    }

    public String getParentEncrypted() {
        return parentEncrypted;
    }

    public void setParentEncrypted(String encrypted) {
        this.parentEncrypted = encrypted;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentID) {
        this.parentId = parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentMaterFather() {
        return parentMaterFather;
    }

    public void setParentMaterFather(String parentMaterFather) {
        this.parentMaterFather = parentMaterFather;
    }

    public String getParentToken() {
        return parentToken;
    }

    public void setParentToken(String parentToken) {
        this.parentToken = parentToken;
    }

    /**
     * The column order differs from the fill methods, but ContentValues is keyed by name, so only
     * the key set matters, and it matches fillFromCursor exactly.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pr_id", getParentId());
        contentValues.put("pr_name", getParentName());
        contentValues.put("last_show", getParentLastShow());
        contentValues.put("xyzmatherfathernames", getParentMaterFather());
        contentValues.put("token", getParentToken());
        contentValues.put("encrypted", getParentEncrypted());
        contentValues.put("salt", getParentSalt());
        return contentValues;
    }

    /**
     * Prints all seven fields quoted, including token, salt and encrypted.
     */
    @Override
    public String toString() {
        return "Parent{" +
                "parentId='" + parentId + '\'' +
                ", parentName='" + parentName + '\'' +
                ", parentMaterFather='" + parentMaterFather + '\'' +
                ", parentToken='" + parentToken + '\'' +
                ", parentLastShow='" + parentLastShow + '\'' +
                ", parentSalt='" + parentSalt + '\'' +
                ", parentEncrypted='" + parentEncrypted + '\'' +
                '}';
    }
}
