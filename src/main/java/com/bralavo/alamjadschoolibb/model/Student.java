/*
 * Holds one student record and converts it between server JSON, a database row and a ContentValues
 * map, using the same nine keys in each. Two ids are kept: studentId from st_id and studentSId
 * from st_id_bysch, both as strings with no parsing. The JSON path prepends the caller's image
 * prefix to st_pathphoto, so stored rows and cursor-loaded objects already hold the joined photo
 * path.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class Student {
    private String studentId;
    /**
     * Filled from the st_id_bysch key; it is kept separate from studentId and is never derived
     * from it.
     */
    private String studentSId;
    private String studentName;
    private String studentPhoto;
    private String studentBrName;
    private String studentBrId;
    private String studentClsName;
    private String studentClsId;
    private String studentSex;

    /**
     * Reads the cursor's current row by column name, so the caller must position the cursor first.
     * Nothing is parsed, so a null column gives a null field rather than an exception.
     */
    public Student fillFromCursor(Cursor studentCursor) {
        setStudentId(studentCursor.getString(studentCursor.getColumnIndex("st_id")));
        setStudentSId(studentCursor.getString(studentCursor.getColumnIndex("st_id_bysch")));
        setStudentName(studentCursor.getString(studentCursor.getColumnIndex("st_name")));
        setStudentPhoto(studentCursor.getString(studentCursor.getColumnIndex("st_pathphoto")));
        // The branch keys are spelled branche_name and branche_id in all three conversions, so any
        // change must touch all of them together.
        setStudentBrName(studentCursor.getString(studentCursor.getColumnIndex("branche_name")));
        setStudentBrId(studentCursor.getString(studentCursor.getColumnIndex("branche_id")));
        setStudentClsName(studentCursor.getString(studentCursor.getColumnIndex("cls_name")));
        setStudentClsId(studentCursor.getString(studentCursor.getColumnIndex("cls_id")));
        setStudentSex(studentCursor.getString(studentCursor.getColumnIndex("st_sex")));
        return this;
    }


    /**
     * The photo becomes imagePrefix plus st_pathphoto with no separator, so "s/" and "7.jpg" give
     * "s/7.jpg", and an empty st_pathphoto leaves only the prefix. A missing key raises
     * JSONException, which is caught and printed, so the fields before it are set and the rest
     * keep their earlier values; the object is returned either way.
     */
    public Student fillFromJson(JSONObject studentObject, String imagePrefix) {
        try {
            setStudentId(studentObject.getString("st_id"));
            setStudentSId(studentObject.getString("st_id_bysch"));
            setStudentName(studentObject.getString("st_name"));
            setStudentPhoto(imagePrefix + studentObject.getString("st_pathphoto"));
            setStudentBrName(studentObject.getString("branche_name"));
            setStudentBrId(studentObject.getString("branche_id"));
            setStudentClsName(studentObject.getString("cls_name"));
            setStudentClsId(studentObject.getString("cls_id"));
            setStudentSex(studentObject.getString("st_sex"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentSId() {
        return studentSId;
    }

    public void setStudentSId(String studentSId) {
        this.studentSId = studentSId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public void setStudentPhoto(String studentPhoto) {
        this.studentPhoto = studentPhoto;
    }

    public String getStudentBrName() {
        return studentBrName;
    }

    public void setStudentBrName(String studentBrName) {
        this.studentBrName = studentBrName;
    }

    public String getStudentBrId() {
        return studentBrId;
    }

    public void setStudentBrId(String studentBrId) {
        this.studentBrId = studentBrId;
    }

    public String getStudentClsName() {
        return studentClsName;
    }

    public void setStudentClsName(String studentClsName) {
        this.studentClsName = studentClsName;
    }

    public String getStudentClsId() {
        return studentClsId;
    }

    public void setStudentClsId(String studentClsId) {
        this.studentClsId = studentClsId;
    }

    public String getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(String studentSex) {
        this.studentSex = studentSex;
    }

    /**
     * Writes the same nine columns fillFromCursor reads, all as strings, so a round trip through
     * the database keeps every field, including the already-prefixed photo path.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("st_id", getStudentId());
        contentValues.put("st_id_bysch", getStudentSId());
        contentValues.put("st_name", getStudentName());
        contentValues.put("st_pathphoto", getStudentPhoto());
        contentValues.put("branche_name", getStudentBrName());
        contentValues.put("branche_id", getStudentBrId());
        contentValues.put("cls_name", getStudentClsName());
        contentValues.put("cls_id", getStudentClsId());
        contentValues.put("st_sex", getStudentSex());
        return contentValues;
    }

    /**
     * Prints all nine fields quoted, in declaration order.
     */
    @Override
    public String toString() {
        return "Student{" +
                "studentId='" + studentId + '\'' +
                ", studentSId='" + studentSId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", studentPhoto='" + studentPhoto + '\'' +
                ", studentBrName='" + studentBrName + '\'' +
                ", studentBrId='" + studentBrId + '\'' +
                ", studentClsName='" + studentClsName + '\'' +
                ", studentClsId='" + studentClsId + '\'' +
                ", studentSex='" + studentSex + '\'' +
                '}';
    }
}
