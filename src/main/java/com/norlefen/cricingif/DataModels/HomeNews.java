/*
 * Serializable article record with id, title, description, dates, blogger, type, topic, tags, view
 * count, excerpt, URLs, three string lists, and active, featured and bookmarked flags. Every
 * string getter returns "" for null, every int field starts at -1, and each list starts empty.
 * List getters return the stored list and list setters keep the caller's list, so changes made
 * through either reference show in both. Passing null to a list setter makes its getter return
 * null.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeNews implements Serializable {
    int id = -1;
    String title = "";
    String description = "";
    int bloggerId = -1;
    int topic = -1;
    String creationDate = "";
    String publishDate = "";
    /**
     * Both flags start false, and isActive() and isFeatured() return them unchanged.
     */
    boolean isActive = false;
    boolean isFeatured = false;
    /**
     * Null until setBlogger is called. Java serialization of an instance with a non-null blogger
     * succeeds only if Blogger is itself Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    Blogger blogger;
    int article_type = -1;
    /**
     * Each instance gets its own empty lists, so one article's lists are shared with another only
     * if a setter passes the same list to both.
     */
    List<String> article_team = new ArrayList<>(), article_series = new ArrayList<>();
    String tags = "";
    /**
     * Starts at -1, so -1 from getViewCoun means setViewCoun was never called or was given -1.
     */
    int viewCoun = -1;
    String excerpt = "";
    String url = "";
    /**
     * A second type field with its own getter and setter, independent of article_type; both start
     * at -1.
     */
    int article_type1 = -1;
    String linkPostUrl = "";
    String article_topic = "";
    List<String> article_view = new ArrayList<>();

    public List<String> getArticle_series() {
        return article_series;
    }

    public List<String> getArticle_team() {
        return article_team;
    }

    public String getArticle_topic() {
        return article_topic == null ? "" : article_topic;
    }

    public int getArticle_type() {
        return article_type;
    }

    public int getArticle_type1() {
        return article_type1;
    }

    public List<String> getArticle_view() {
        return article_view;
    }

    public Blogger getBlogger() {
        return blogger;
    }

    public int getBloggerId() {
        return bloggerId;
    }

    public String getCreationDate() {
        return creationDate == null ? "" : creationDate;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getExcerpt() {
        return excerpt == null ? "" : excerpt;
    }

    public int getId() {
        return id;
    }

    public String getLinkPostUrl() {
        return linkPostUrl == null ? "" : linkPostUrl;
    }

    public String getPublishDate() {
        return publishDate == null ? "" : publishDate;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getTopic() {
        return topic;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getViewCoun() {
        return viewCoun;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setArticle_series(List<String> article_series) {
        this.article_series = article_series;
    }

    public void setArticle_team(List<String> article_team) {
        this.article_team = article_team;
    }

    public void setArticle_topic(String article_topic) {
        this.article_topic = article_topic;
    }

    public void setArticle_type(int article_type) {
        this.article_type = article_type;
    }

    public void setArticle_type1(int article_type1) {
        this.article_type1 = article_type1;
    }

    public void setArticle_view(List<String> article_view) {
        this.article_view = article_view;
    }

    public void setBlogger(Blogger blogger) {
        this.blogger = blogger;
    }

    public void setBloggerId(int bloggerId) {
        this.bloggerId = bloggerId;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkPostUrl(String linkPostUrl) {
        this.linkPostUrl = linkPostUrl;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewCoun(int viewCoun) {
        this.viewCoun = viewCoun;
    }

    /**
     * Declared after the accessors. It defaults to false, is read by isBookmarked and is written
     * by setBookmarked.
     */
    boolean isBookmarked = false;
}
