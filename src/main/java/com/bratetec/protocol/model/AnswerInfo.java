/*
 * A Jackson bean for one handed-in answer. fromJsonParser passes the parser to BaseInfo.read,
 * which fills the fields through their setters by property name and skips unknown properties.
 */
package com.bratetec.protocol.model;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.List;

/**
 * One answer a student handed in for a homework: type 0 is text, 1 images, 2 audio; the images
 * and the audio are at urls.
 */
public class AnswerInfo extends BaseInfo {

    private int type;
    private String text;
    /**
     * Null when the JSON has no urls; type decides whether the entries are images or audio.
     */
    private List<String> urls;
    private int audioLength;
    private String headImageUrl;
    private String time;

    /**
     * Expects the parser on the answer's START_OBJECT. It returns null for a JSON null, and parser
     * errors propagate as IOException.
     */
    public static AnswerInfo fromJsonParser(JsonParser jp) throws IOException {
        return read(jp, AnswerInfo.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
