/*
 * Serializable record of one word book word, with its phonetic text, meaning, examples,
 * pronunciation URL and note. WordBookManager stores it as JSON in the content column and rebuilds
 * it with Gson, and the detail screen receives it as an intent extra. groupByInitial also uses it
 * as a section header row by setting header and putting the initial letter in word.
 */
package com.tormevex.etool.wordbook;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WordBookEntry implements Serializable {

    @Expose
    private Long id;
    @Expose
    private Long remoteId;
    @Expose
    private String word;
    @Expose
    private String phonetic;
    @Expose
    private String meaning;
    @Expose
    private String example;
    @Expose
    private String sentence;
    @Expose
    private String translation;
    /**
     * Copied over by toggleFavorite; the insert time is stored separately, in the table's time
     * column, not in this field.
     */
    @Expose
    private Long saveTime;
    @Expose
    private String note;
    /**
     * playSound reads this as a URL and plays only values that start with http.
     */
    @Expose
    private String pronunciation;
    private boolean header;

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getSentence() {
        return sentence;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isHeader() {
        return header;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public WordBookEntry() {
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public Long getId() {
        return id;
    }

    public Long getRemoteId() {
        return remoteId;
    }

    public String getWord() {
        return word;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranslation() {
        return translation;
    }
}
