package com.bratetec.protocol.model;

import com.bratetec.primary.AppContext;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * A row of a student's course list (students/course/info): a current or past course, or a
 * separator row with a heading.
 */
public class TypedCourseInfo extends CourseInfo {

    /**
     * The value is the list's view type, so it runs from 0.
     */
    public enum ItemType {
        OnCourse(0), PastCourse(1), Separator(2);

        private int mValue;

        ItemType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    private ItemType itemType = ItemType.OnCourse;
    private String name;
    private String year;
    private int total;
    private int complete;
    private String separatorText;

    public TypedCourseInfo() {
    }

    /**
     * A separator row headed by the string resource strRes.
     */
    public TypedCourseInfo(int strRes) {
        itemType = ItemType.Separator;
        separatorText = AppContext.getString(strRes);
    }

    public static TypedCourseInfo fromJsonParser(JsonParser jp) throws IOException {
        return read(jp, TypedCourseInfo.class);
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getSeparatorText() {
        return separatorText;
    }
}
