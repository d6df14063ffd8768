/*
 * Serializable bean for one blog post with id, URL, title, blogger name and id, excerpt, head tag,
 * view count and publish date. Each field is read and written through plain getters and setters
 * with no null handling.
 */
package com.norlefen.cricingif.DataModels;

import java.io.Serializable;

public class BlogsData implements Serializable {
    /**
     * Id, Title and HeadTag start with fixed sample values, so a new instance that is never filled
     * returns them rather than empty values.
     */
    int Id = 1084;
    String Url;
    String Title = "Twitter, Facebook and Pakistan's ODI Form";
    String BloggerName;
    String Excerpt;

    public int getBloggerId() {
        return BloggerId;
    }

    public String getBloggerName() {
        return BloggerName;
    }

    public String getExcerpt() {
        return Excerpt;
    }

    public String getHeadTag() {
        return HeadTag;
    }

    public int getId() {
        return Id;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public int getViews() {
        return Views;
    }

    public void setBloggerId(int bloggerId) {
        BloggerId = bloggerId;
    }

    public void setBloggerName(String bloggerName) {
        BloggerName = bloggerName;
    }

    public void setExcerpt(String excerpt) {
        Excerpt = excerpt;
    }

    public void setHeadTag(String headTag) {
        HeadTag = headTag;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setViews(int views) {
        Views = views;
    }

    String HeadTag = "Pakistan";
    /**
     * Views and BloggerId default to 0. The strings without initialisers default to null, and
     * their getters return null.
     */
    int Views;
    int BloggerId;
    String PublishDate;
}
