/*
 * Manages the local SQLite file PmSchol.db, where onCreate builds eight tables for parents, follow
 * messages, the school, news, students, support messages, contacts and public messages. Model
 * objects turn themselves into rows with toContentValues and are rebuilt from rows with
 * fillFromCursor. News and public messages are upserted by id, and a student is replaced by
 * deleting then inserting. A follow message is identified by ms_id together with local_type.
 * Follow messages carry two text flags: sync_state, which moves from "1" to "2" in
 * markAllFollowMessagesSynced, and read_state, which moves from "1" to "2" in
 * markFollowMessagesRead.
 */
package com.bralavo.alamjadschoolibb.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bralavo.alamjadschoolibb.R;
import com.bralavo.alamjadschoolibb.model.ContactUs;
import com.bralavo.alamjadschoolibb.model.FollowMessage;
import com.bralavo.alamjadschoolibb.model.News;
import com.bralavo.alamjadschoolibb.model.Parent;
import com.bralavo.alamjadschoolibb.model.PublicMessage;
import com.bralavo.alamjadschoolibb.model.School;
import com.bralavo.alamjadschoolibb.model.Student;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the database file is opened or created lazily, on the first
 * getWritableDatabase or getReadableDatabase call.
 */
public class SchoolDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper as the schema version. A fresh file triggers onCreate, and a
     * stored version lower than this number triggers onUpgrade.
     */
    private static final Integer version = 1;

    /**
     * Kept only so getLastFollowMessage can load a string resource when no message exists.
     */
    private Context context;

    public SchoolDbHelper(Context context) {
        super(context, "PmSchol.db", null, version);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE parent"
                + "(pr_id TEXT,"
                + " pr_name TEXT,"
                + " xyzmatherfathernames TEXT,"
                + " encrypted TEXT,"
                + " last_show TEXT,"
                + " salt TEXT,"
                + " token TEXT)");

        // No key is declared here, so the same ms_id can appear once per local_type. Every lookup
        // and update below filters on both columns.
        db.execSQL("CREATE TABLE follow_message (" +
                " ms_id INTEGER," +
                " pr_id TEXT," +
                " st_id TEXT," +
                " ms_send_date TEXT," +
                " ms_receive_date TEXT," +
                " ms_receive_state TEXT," +
                " sch_id TEXT," +
                " year_id TEXT," +
                " ms_text TEXT," +
                " ab_id TEXT," +
                " sync_state TEXT," +
                " read_state TEXT," +
                " ab_state TEXT," +
                " msg_title TEXT," +
                " msg_photo_path TEXT," +
                " msg_type TEXT," +
                " local_type TEXT )");

        db.execSQL("CREATE TABLE school ( sch_id TEXT," +
                " sch_name TEXT,"
                + " sch_address TEXT,"
                + " sch_phone_number TEXT,"
                + " sch_email TEXT,"
                + " sch_facebook TEXT,"
                + " sch_googlepluse TEXT,"
                + " sch_twitter TEXT,"
                + " sch_youtube TEXT,"
                + " sch_x TEXT,"
                + " sch_y TEXT,"
                + " sch_background_path TEXT,"
                + " sch_logo_path TEXT,"
                + " sch_about TEXT )");


        db.execSQL("CREATE TABLE news ( news_id INTEGER," +
                " news_title TEXT," +
                " news_text TEXT," +
                " news_short_text TEXT," +
                " news_photo TEXT," +
                " news_date TEXT," +
                " news_type TEXT," +
                " news_update_date TEXT," +
                " news_pined TEXT )");


        db.execSQL("CREATE TABLE student ( st_id TEXT," +
                " st_id_bysch TEXT," +
                " st_name TEXT," +
                " st_pathphoto TEXT," +
                " st_sex TEXT," +
                " branche_id TEXT," +
                " cls_id TEXT," +
                " branche_name TEXT," +
                " cls_name TEXT )");

        // This table and contact are the only ones whose ids are generated by SQLite through
        // AUTOINCREMENT. The other tables store ids supplied by the model objects.
        db.execSQL("CREATE TABLE SupportMessages(spm_id INTEGER PRIMARY KEY AUTOINCREMENT,spm_username TEXT,"
                +" spm_user_id TEXT,"
                +" spm_msg_title TEXT,"
                +" spm_msg_text TEXT,"
                +" spm_user_mail TEXT,"
                +" spm_cat_id TEXT)");

        db.execSQL("CREATE TABLE contact(contact_id INTEGER PRIMARY KEY AUTOINCREMENT,contact_username TEXT,"
                + " contact_user_phone TEXT,"
                + " contact_msg_date_send TEXT,"
                + " contact_msg_title TEXT,"
                + " contact_msg_text TEXT,"
                + " contact_msg_type TEXT)");


        db.execSQL("CREATE TABLE pmessage ( mc_id INTEGER," +
                " mc_title TEXT," +
                " mc_text TEXT," +
                " mc_photo_path TEXT," +
                " mc_type TEXT," +
                " mc_date TEXT," +
                " mc_update_date TEXT )");

    }

    /**
     * Left empty, so a higher version number leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
    public void  saveStudent(Student student){
        // Deleting every row with this st_id first turns the insert into a replace, so saving the
        // same student twice leaves one row. deleteStudent opens and closes its own handle before
        // this method opens another.
        deleteStudent(student.getStudentId());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("student", null, student.toContentValues());
        db.close();
        Log.e("addStudent", "success");

    }

    /**
     * Removes all rows with the given st_id. If nothing matches, it does nothing.
     */
    public void deleteStudent(String st_id){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("student", "st_id=?", new String[]{st_id});
        db.close();
    }

    /**
     * A plain insert, so each call adds a row. getSchool returns only the first row.
     */
    public void saveSchool(School school){
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("school", null, school.toContentValues());
        db.close();
    }

    public void  savePublicMessage(PublicMessage publicMessage){
        SQLiteDatabase db = this.getWritableDatabase();
        // hasPublicMessage looks up mc_id and decides between update and insert. For example,
        // saving mc_id 5 twice leaves one row holding the second version.
        if(hasPublicMessage(publicMessage.getMcId())){
            this.updatePublicMessage(publicMessage);
        }else {
            db.insert("pmessage",null, publicMessage.toContentValues());
        }
        db.close();
    }

    /**
     * A plain insert, like saveSchool. getParent reads back only the first row.
     */
    public void saveParent(Parent parent){
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("parent", null, parent.toContentValues());
        db.close();
    }

    public void  saveNews(News news){
        SQLiteDatabase db = this.getWritableDatabase();
        // Same upsert rule as savePublicMessage, keyed on news_id.
        if(hasNews(news.getNewsId())){
            this.updateNews(news);
        }else {
            db.insert("news",null, news.toContentValues());
        }
        db.close();
    }

    public void saveFollowMessage(FollowMessage followMessage, String localType){
        // Inserts only when no row has this (ms_id, localType) pair. The local type is set on the
        // model before toContentValues, so the stored row carries it. For example, message 17
        // saved with two different types yields two rows.
        if(!followMessageExists(followMessage.getMsgId(),localType)){
            SQLiteDatabase db = this.getWritableDatabase();
            followMessage.setMsgLocalType(localType);
            db.insert("follow_message", null, followMessage.toContentValues());
            db.close();
            Log.e("addAbsenc", "success");
        }else {
            // An existing message is marked with sync_state "1" before it is rewritten, which puts
            // it back in the set returned by getUnsyncedFollowMessages; its local type is set so
            // that updateFollowMessage finds the row.
            followMessage.setMsgSyncState("1");
            followMessage.setMsgLocalType(localType);
            this.updateFollowMessage(followMessage);
            Log.e("isExistsMessage","id: "+followMessage.getMsgId());
        }

    }

    public void updateFollowMessage(FollowMessage fm){
        SQLiteDatabase db = this.getWritableDatabase();

        // Only the row whose ms_id and local_type both match is updated. Its new values come from
        // fm.toContentValues().
        db.update("follow_message", fm.toContentValues(), "ms_id=?  AND local_type = ?", new String[]{fm.getMsgId(), fm.getMsgLocalType()});
        db.close();
    }

    public void updateNews(News news){
        SQLiteDatabase db = this.getWritableDatabase();

        // The int news id is passed as a string argument to match the news_id column.
        db.update("news", news.toContentValues(), "news_id=?", new String[]{String.valueOf(news.getNewsId())});

    }

    public void updatePublicMessage(PublicMessage pm){
        SQLiteDatabase db = this.getWritableDatabase();

        // Matches on mc_id in the same way that updateNews matches on news_id.
        db.update("pmessage", pm.toContentValues(), "mc_id=?", new String[]{String.valueOf(pm.getMcId())});

    }


    public void saveContact(ContactUs contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("contact", null, contact.toContentValues());
        db.close();
    }

    /**
     * Changes every row whose sync_state is "1" to "2", whatever its local_type. After this,
     * getUnsyncedFollowMessages returns an empty list for every type.
     */
    public void markAllFollowMessagesSynced(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sync_state", "2");
        db.update("follow_message", values, "sync_state=?", new String[]{"1"});
        db.close();
    }

    /**
     * Only rows matching both type and studentId with read_state "1" become "2". For example,
     * three unread rows for that student and type drop countUnreadByStudent by three.
     */
    public void markFollowMessagesRead(String type, String studentId) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("read_state", "2");
        db.update("follow_message", values, "( local_type = ? ) AND st_id = ? AND read_state = ?", new String[]{type,studentId,"1"});
        db.close();
    }


    /**
     * Returns an empty list when the table is empty, because moveToFirst is false and the loop
     * never runs.
     */
    public ArrayList<Student> getAllStudents() {
        ArrayList<Student> ret = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM student", null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            Log.e("getAllStudents", "Null");
        } else {
            // The do-while reads the current row before advancing, so the first row from
            // moveToFirst is not skipped. A fresh model object is filled for each row.
            do {
                Student s = new Student();
                ret.add(s.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            Log.e("getAllStudents", "Full size:" + ret.size());
            cursor.close();
        }
        return ret;
    }

    public ArrayList<PublicMessage> getAllPublicMessages() {
        ArrayList<PublicMessage> ret = new ArrayList();

        SQLiteDatabase db = this.getWritableDatabase();

        // Newest first by mc_update_date. The column is TEXT, so the order is by string
        // comparison.
        Cursor cursor = db.rawQuery("SELECT  * FROM pmessage ORDER BY mc_update_date DESC ", null);

        if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            do {
                PublicMessage s = new PublicMessage();
                ret.add(s.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return ret;
    }

    public ArrayList<News> getAllNews() {
        ArrayList<News> ret = new ArrayList();

        SQLiteDatabase db = this.getWritableDatabase();

        // Same ordering rule as getAllPublicMessages, by news_update_date as text.
        Cursor cursor = db.rawQuery("SELECT  * FROM news ORDER BY news_update_date DESC ", null);

        if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            do {
                News s = new News();
                ret.add(s.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return ret;
    }

    public ArrayList<ContactUs> getAllContacts() {
        ArrayList<ContactUs> ret = new ArrayList();

        SQLiteDatabase db = this.getWritableDatabase();

        // Ascending contact_id matches insertion order, because the id comes from AUTOINCREMENT.
        Cursor cursor = db.rawQuery("SELECT  * FROM contact ORDER BY contact_id", null);

        if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            do {
                ContactUs s = new ContactUs();
                ret.add(s.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            cursor.close();
        }
        return ret;
    }
    /**
     * Never returns null. An empty table yields a new unfilled ContactUs, and otherwise the row
     * with the lowest contact_id is returned.
     */
    public ContactUs getFirstContact() {
        ContactUs ret = new ContactUs();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM contact ORDER BY contact_id", null);

        if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            ret = ret.fillFromCursor(cursor);
            cursor.close();
        }
        return ret;
    }

    public ArrayList<FollowMessage> getFollowMessages(String studentId, String localType){
        ArrayList<FollowMessage> ret = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Filters by local type and student, then sorts with the newest ms_send_date first,
        // compared as text.
        Cursor cursor = db.rawQuery("SELECT  * FROM follow_message WHERE local_type = ? AND st_id = ? ORDER BY ms_send_date DESC",
                new String[]{String.valueOf(localType), String.valueOf(studentId)});


        if(!cursor.moveToFirst()) {
            cursor.close();
            Log.e("Absenceget All Msg ", "Null");

        } else {
            do {
                FollowMessage follow = new FollowMessage();
                ret.add(follow.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            Log.e("getAbsence", "Full size:" + ret.size());
            cursor.close();
        }
        return ret;
    }

    public ArrayList<FollowMessage> getFollowMessagesByStudent(String studentId){
        ArrayList<FollowMessage> ret = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();

        // Same query as getFollowMessages, but without the local_type filter, so messages of every
        // type for the student are mixed together by send date.
        Cursor cursor = db.rawQuery("SELECT  * FROM follow_message WHERE st_id = ? ORDER BY ms_send_date DESC",
                new String[]{String.valueOf(studentId)});



        if(!cursor.moveToFirst()) {
            cursor.close();
            Log.e("Absenceget All Msg ", "Null");

        } else {
            do {
                FollowMessage follow = new FollowMessage();
                ret.add(follow.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            Log.e("getAbsence", "Full size:" + ret.size());
            cursor.close();
        }
        return ret;
    }

    public ArrayList<FollowMessage> getUnsyncedFollowMessages(String localType){
        ArrayList<FollowMessage> ret = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();

        // The integer 1 is compared with a TEXT column. SQLite applies the column's text affinity
        // to the literal, so rows stored with "1" match.
        Cursor cursor = db.rawQuery("SELECT  * FROM follow_message WHERE sync_state = 1 AND local_type = ?",
                new String[]{String.valueOf(localType)});

        if(!cursor.moveToFirst()) {
            cursor.close();
            Log.e("getAllStudents", "Null");

        } else {
            do {
                FollowMessage follow = new FollowMessage();
                ret.add(follow.fillFromCursor(cursor));
            } while (cursor.moveToNext());
            Log.e("Absence getAllNotSync", "Full size:" + ret.size());
            cursor.close();
        }
        return ret;
    }

    /**
     * Returns the single newest message for the student. When the student has none, it returns a
     * FollowMessage whose only set field is the text of the empty-message label resource.
     */
    public FollowMessage getLastFollowMessage(String studentId){
        FollowMessage follow = new FollowMessage();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM follow_message WHERE (st_id = ?) ORDER BY ms_send_date DESC LIMIT 1" ,
                new String[]{String.valueOf(studentId)});

        if(!cursor.moveToFirst()) {
            follow.setMsgText(context.getResources().getString(R.string.label_empty_last_message));

        } else {
            follow.fillFromCursor(cursor);
        }
        cursor.close();
        return follow;
    }

    public int countAllUnread(){
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // COUNT always yields exactly one row, so getCount() is 1 even on an empty table, and the
        // count read is 0. COUNT(ms_id) skips rows whose ms_id is NULL.
        Cursor cursor = db.rawQuery("SELECT COUNT(ms_id) AS XX FROM follow_message WHERE read_state = 1 ", null);
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }
    /**
     * Same counting as countAllUnread, limited to one local_type.
     */
    public int countUnreadByType(String type){
        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT COUNT(ms_id) AS XX FROM follow_message WHERE read_state = 1  AND local_type = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(type)});

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Same counting as countAllUnread, limited to one student across all types.
     */
    public int countUnreadByStudent(String studentId){
        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT  COUNT(ms_id) AS XX FROM follow_message WHERE read_state = 1 AND st_id = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(studentId)});

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();

        return count;
    }
    /**
     * True when at least one row has both this ms_id and this local_type.
     */
    public Boolean followMessageExists(String messageId,String localType){
        Boolean exist = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM follow_message WHERE ms_id = ?  AND local_type = ?"
                , new String[]{String.valueOf(messageId), String.valueOf(localType)});
        if(cursor.getCount()>0){
            exist = true;
        }
        cursor.close();
        return exist;
    }

    /**
     * MAX returns one row even when no row matches, and that row's value is NULL. Otherwise the
     * value is the largest ms_id of the type. For example, rows 3 and 9 give 9.
     */
    public int getMaxFollowMessageId(String localType){
        int ret = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT  MAX(ms_id) AS max FROM follow_message WHERE local_type = ?";
        Cursor cursor =db.rawQuery(query,new String[]{String.valueOf(localType)});
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            ret = cursor.getInt(0);
        }
        cursor.close();
        return ret;
    }

    /**
     * Returns null when the table is empty. Otherwise it fills a School from the first row the
     * query returns.
     */
    public School getSchool() {

        School school = null;

        School s = new School();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM school", null);
        if(!cursor.moveToFirst()) {
            cursor.close();
        } else {
            school = s.fillFromCursor(cursor);
            cursor.close();
        }
        return school;

    }

    /**
     * Same rule as getSchool: null when empty, otherwise the first parent row.
     */
    public Parent getParent() {

        Parent parent = null;

        Parent p = new Parent();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM parent", null);

        if(!cursor.moveToFirst()) {
            cursor.close();

        } else {
            parent = p.fillFromCursor(cursor);
            cursor.close();
        }
        return parent;
    }

    /**
     * Returns "0" when the table is empty. Otherwise it returns the greatest mc_update_date by
     * text order, read from the first row of the descending query.
     */
    public String getLastPublicMessageUpdateDate(){
        String lastDate="0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT mc_update_date FROM pmessage ORDER BY mc_update_date DESC ",null);
        if(cursor.moveToFirst()){
            cursor.moveToFirst();
            lastDate = cursor.getString(cursor.getColumnIndex("mc_update_date"));
        }
        cursor.close();
        return lastDate;
    }

    /**
     * Same rule as getLastPublicMessageUpdateDate, applied to news_update_date.
     */
    public String getLastNewsUpdateDate(){
        String lastDate="0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT news_update_date FROM news ORDER BY news_update_date DESC ",null);
        if(cursor.moveToFirst()){
            lastDate = cursor.getString(cursor.getColumnIndex("news_update_date"));
        }
        cursor.close();
        return lastDate;
    }

    private boolean hasPublicMessage(int mcId){
        boolean exist = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is an int joined straight into the SQL, so the text can hold only digits and a
        // minus sign.
        Cursor cursor = db.rawQuery("SELECT  * FROM pmessage WHERE mc_id=" + mcId , null);
        if(cursor.moveToFirst()) {
            exist = true;
        }
        cursor.close();
        return  exist;
    }

    private boolean hasNews(int newsId){
        boolean exist = false;
        SQLiteDatabase db = this.getReadableDatabase();
        // Same check as hasPublicMessage. Both branches close the cursor before the result is
        // returned.
        Cursor cursor = db.rawQuery("SELECT  * FROM news WHERE news_id=" + newsId , null);
        if(cursor.moveToFirst()) {
            exist = true;
            cursor.close();
        }else {
            cursor.close();
        }
        return  exist;
    }

}
