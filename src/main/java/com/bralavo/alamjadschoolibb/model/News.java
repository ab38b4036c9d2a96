/*
 * Holds one news item and converts it between server JSON, a database row and a ContentValues map.
 * The JSON path prepends the caller's image prefix to news_photo, so the stored value, and the
 * value loaded back by the cursor path, is already the full path, and fillFromCursor adds nothing.
 * The id is the only field held as an int, and both fill methods parse it from text. The news_date
 * column maps to newsAddDate in all three conversions.
 */
package com.bralavo.alamjadschoolibb.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class News {
    private String newsTitle;
    private String newsText;
    private String newsShortText;
    private String newsPhoto;
    private String newsType;
    private String newsPined;
    private String newsUpdateDate;
    private String newsAddDate;
    private int newsId;
    private int rating;

    public int getRating() {
        return rating;
    }

    public int getNewsId() {
        return newsId;
    }

    /**
     * Reads the cursor's current row by column name. A null or non-numeric news_id makes
     * Integer.parseInt throw NumberFormatException before any other field is set.
     */
    public News fillFromCursor(Cursor newsCursor) {
        setNewsId(Integer.parseInt(newsCursor.getString(newsCursor.getColumnIndex("news_id"))));
        setNewsTitle(newsCursor.getString(newsCursor.getColumnIndex("news_title")));
        setNewsText(newsCursor.getString(newsCursor.getColumnIndex("news_text")));
        setNewsShortText(newsCursor.getString(newsCursor.getColumnIndex("news_short_text")));
        setNewsPhoto(newsCursor.getString(newsCursor.getColumnIndex("news_photo")));
        setNewsType(newsCursor.getString(newsCursor.getColumnIndex("news_type")));
        setNewsPined(newsCursor.getString(newsCursor.getColumnIndex("news_pined")));
        setNewsAddDate(newsCursor.getString(newsCursor.getColumnIndex("news_date")));
        setNewsUpdateDate(newsCursor.getString(newsCursor.getColumnIndex("news_update_date")));
        return this;
    }

    /**
     * imagePrefix is joined to the photo name with no separator added: prefix "img/" and photo
     * "a.jpg" give "img/a.jpg", and an empty photo name leaves only the prefix.
     */
    public News fillFromJson(JSONObject newsJson, String imagePrefix) {
        try {
            // NumberFormatException is not a JSONException, so a bad news_id escapes the catch
            // below and reaches the caller. A missing key, by contrast, is caught and printed,
            // leaving this object partly filled.
            setNewsId(Integer.parseInt(newsJson.getString("news_id")));
            setNewsTitle(newsJson.getString("news_title"));
            setNewsText(newsJson.getString("news_text"));
            setNewsShortText(newsJson.getString("news_short_text"));
            setNewsPhoto(imagePrefix + newsJson.getString("news_photo"));
            setNewsType(newsJson.getString("news_type"));
            setNewsPined(newsJson.getString("news_pined"));
            setNewsAddDate(newsJson.getString("news_date"));
            setNewsUpdateDate(newsJson.getString("news_update_date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsText(String newsText) {
        this.newsText = newsText;
    }

    public String getNewsText() {
        return newsText;
    }

    public void setNewsShortText(String newsShortText) {
        this.newsShortText = newsShortText;
    }

    public String getNewsShortText() {
        return newsShortText;
    }

    public void setNewsPhoto(String newsPhoto) {
        this.newsPhoto = newsPhoto;
    }

    public String getNewsPhoto() {
        return newsPhoto;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsPined(String newsPined) {
        this.newsPined = newsPined;
    }

    public String getNewsPined() {
        return newsPined;
    }

    public void setNewsUpdateDate(String newsUpdateDate) {
        this.newsUpdateDate = newsUpdateDate;
    }

    public String getNewsUpdateDate() {
        return newsUpdateDate;
    }

    public void setNewsAddDate(String newsAddDate) {
        this.newsAddDate = newsAddDate;
    }

    public String getNewsAddDate() {
        return newsAddDate;
    }


    /**
     * Writes all nine columns the cursor path reads, with news_id as an integer, so a row written
     * here reads back into the same field values.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("news_id", getNewsId());
        contentValues.put("news_title", getNewsTitle());
        contentValues.put("news_text", getNewsText());
        contentValues.put("news_short_text", getNewsShortText());
        contentValues.put("news_photo", getNewsPhoto());
        contentValues.put("news_type", getNewsType());
        contentValues.put("news_pined", getNewsPined());
        contentValues.put("news_date", getNewsAddDate());
        contentValues.put("news_update_date", getNewsUpdateDate());
        return contentValues;
    }

    /**
     * Output has the form News{newsId='5', newsTitle='...', ...}. The labels newsFullText and
     * newsPind stand for the newsText and newsPined fields.
     */
    @Override
    public String toString() {
        return "News{" +
                "newsId='" + newsId + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", newsFullText='" + newsText + '\'' +
                ", newsShortText='" + newsShortText + '\'' +
                ", newsPhoto='" + newsPhoto + '\'' +
                ", newsType='" + newsType + '\'' +
                ", newsPind='" + newsPined + '\'' +
                ", newsUpdateDate='" + newsUpdateDate + '\'' +
                ", newsAddDate='" + newsAddDate + '\'' +
                '}';
    }
}
