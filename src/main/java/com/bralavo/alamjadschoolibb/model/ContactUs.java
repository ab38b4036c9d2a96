/*
 * Maps one contact-form message between an Android database row, an in-memory object and a
 * ContentValues map, keyed by the same snake_case column names. fillFromCursor reads all seven
 * columns including contact_id, while toContentValues writes only the six message columns, so the
 * id travels from the database into the object but never back out. The getters and setters hold
 * plain values with no checks, and toString renders every field for logging.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

public class ContactUs {
    private int contactId;
    private String contactUsername;
    private String contactUserPhone;
    private String contactMsgDateSend;
    private String contactMsgTitle;
    private String contactMsgText;
    private String contactMsgType;

    /**
     * Reads the cursor's current row, so the caller must move the cursor onto a row first. Each
     * column is looked up by name, and getColumnIndex returns -1 for a name the query did not
     * select.
     */
    public ContactUs fillFromCursor(Cursor contactCursor) {
        // The id is read as text and parsed, so a null or non-numeric contact_id raises
        // NumberFormatException before any later field is set; the text "42" becomes 42.
        setContactId(Integer.parseInt(contactCursor.getString(contactCursor.getColumnIndex("contact_id"))));
        setContactUsername(contactCursor.getString(contactCursor.getColumnIndex("contact_username")));
        setContactUserPhone(contactCursor.getString(contactCursor.getColumnIndex("contact_user_phone")));
        setContactMsgDateSend(contactCursor.getString(contactCursor.getColumnIndex("contact_msg_date_send")));
        setContactMsgTitle(contactCursor.getString(contactCursor.getColumnIndex("contact_msg_title")));
        setContactMsgText(contactCursor.getString(contactCursor.getColumnIndex("contact_msg_text")));
        setContactMsgType(contactCursor.getString(contactCursor.getColumnIndex("contact_msg_type")));
        return this;
    }

    public String getContactUsername() {
        return contactUsername;
    }

    public void setContactId(int ContactId) {
        this.contactId = ContactId;
    }

    public void setContactUsername(String ContactUsername) {
        this.contactUsername = ContactUsername;
    }

    public String getContactUserPhone() {
        return contactUserPhone;
    }

    public void setContactUserPhone(String ContactUserPhone) {
        this.contactUserPhone = ContactUserPhone;
    }

    public String getContactMsgDateSend() {
        return contactMsgDateSend;
    }

    public void setContactMsgDateSend(String ContactMsgDateSend) {
        this.contactMsgDateSend = ContactMsgDateSend;
    }

    public String getContactMsgTitle() {
        return contactMsgTitle;
    }

    public void setContactMsgTitle(String ContactMsgTitle) {
        this.contactMsgTitle = ContactMsgTitle;
    }

    public String getContactMsgText() {
        return contactMsgText;
    }

    public void setContactMsgText(String ContactMsgText) {
        this.contactMsgText = ContactMsgText;
    }

    public String getContactMsgType() {
        return contactMsgType;
    }

    public void setContactMsgType(String ContactMsgType) {
        this.contactMsgType = ContactMsgType;
    }

    /**
     * Builds a fresh map from the getters on each call; contact_id is left out, so the map holds
     * exactly six entries.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("contact_username", getContactUsername());
        contentValues.put("contact_user_phone", getContactUserPhone());
        contentValues.put("contact_msg_date_send", getContactMsgDateSend());
        contentValues.put("contact_msg_title", getContactMsgTitle());
        contentValues.put("contact_msg_text", getContactMsgText());
        contentValues.put("contact_msg_type", getContactMsgType());
        return contentValues;
    }

    /**
     * Only contactId prints unquoted, since it is an int; null strings print as 'null'.
     */
    @Override
    public String toString() {
        return "ContactUs{" +
                "contactId=" + contactId +
                ", contactUserName='" + contactUsername + '\'' +
                ", contactUserPhone='" + contactUserPhone + '\'' +
                ", contactMsgDateSend='" + contactMsgDateSend + '\'' +
                ", contactMsgTitle='" + contactMsgTitle + '\'' +
                ", contactMsgText='" + contactMsgText + '\'' +
                ", contactMsgType='" + contactMsgType + '\'' +
                '}';
    }
}
