/*
 * Summarizes one article tied to a main series: excerpt, title, publish date, URLs, territories,
 * an article type, an id and a bookmarked flag. Strings start empty, ints at 0 and Bookmarked at
 * false. Most String getters turn a stored null into "", so callers can use them without null
 * checks.
 */
package com.norlefen.cricingif.DataModels;

public class SeriesSummaryNews {
    String Excerpt = "";
    int Id = 0;
    String MainSeriesId = "";
    String MainSeriesTitle = "";
    String Territories = "";
    String PublishDate = "";
    String Title = "";
    String Url = "";
    int ArticleType = 0;
    String LinkPostUrl = "";
    boolean Bookmarked = false;

    public int getArticleType() {
        return ArticleType;
    }


    /**
     * Unlike the other String getters here, this one returns null as is when setExcerpt was given
     * null.
     */
    public String getExcerpt() {
        return Excerpt;
    }


    public int getId() {
        return Id;
    }


    public String getLinkPostUrl() {
        return LinkPostUrl==null?"":LinkPostUrl;
    }


    public String getMainSeriesId() {
        return MainSeriesId==null?"":MainSeriesId;
    }


    public String getMainSeriesTitle() {
        return MainSeriesTitle==null?"":MainSeriesTitle;
    }


    public String getPublishDate() {
        return PublishDate==null?"":PublishDate;
    }


    public String getTerritories() {
        return Territories==null?"":Territories;
    }


    public String getTitle() {
        return Title==null?"":Title;
    }


    public String getUrl() {
        return Url==null?"":Url;
    }


    public boolean isBookmarked() {
        return Bookmarked;
    }


    public void setArticleType(int articleType) {
        ArticleType = articleType;
    }


    /**
     * The only method that changes the flag, so its value is whatever was set last, or false if
     * never set.
     */
    public void setBookmarked(boolean bookmarked) {
        Bookmarked = bookmarked;
    }


    public void setExcerpt(String excerpt) {
        Excerpt = excerpt;
    }


    public void setId(int id) {
        Id = id;
    }


    public void setLinkPostUrl(String linkPostUrl) {
        LinkPostUrl = linkPostUrl;
    }


    public void setMainSeriesId(String mainSeriesId) {
        MainSeriesId = mainSeriesId;
    }


    public void setMainSeriesTitle(String mainSeriesTitle) {
        MainSeriesTitle = mainSeriesTitle;
    }


    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }


    public void setTerritories(String territories) {
        Territories = territories;
    }


    public void setTitle(String title) {
        Title = title;
    }


    public void setUrl(String url) {
        Url = url;
    }

}
