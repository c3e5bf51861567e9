/*
 * Holds one item built through its six-argument constructor and ordered by its Date. Unlike
 * Entries, it is not a Gson InstanceCreator and has no no-argument constructor, so code that
 * creates one with new must pass all six arguments. The constructor fills only description, title,
 * url, datePublished, link and dateTime. ID, name, image, provider, Category and the Ent and Upd
 * fields stay null until their setters run. Collections.sort on a list of these puts the earliest
 * dateTime first.
 */
package com.lemon.gstsupport.Model;

import java.util.Date;

public class RssFeedModel implements Comparable<RssFeedModel>{
    public String url;
    public String ID;
    public String description;
    public String title;
    public String name;
    public String datePublished;
    public String link;
    public String image;
    public String provider;
    public String about;
    public String Category;
    public String EntUser;
    public String EntDate;
    public String EntTerm;
    public String UpdUser;
    public String UpdDate;
    public String UpdTerm;
    public String IsActive;
    /**
     * The sort key. Unlike datePublished it is a Date, and no code here keeps the two in step, so
     * changing one through its setter leaves the other as it was.
     */
    private Date dateTime;
    public String getAbout() {
        return about;
    }

    public String getCategory() {
        return Category;
    }

    public String getDatePublished() {
        return datePublished;
    }
    public String getLink()
    {
        return link;
    }
    public Date getDateTime()
    {
        return dateTime;
    }
    public String getDescription() {
        return description;
    }
    public String getTitle() { return title;}

    public String getEntDate() {
        return EntDate;
    }

    public String getEntTerm() {
        return EntTerm;
    }

    public String getEntUser() {
        return EntUser;
    }

    public String getID() {
        return ID;
    }

    public String getImage() {
        return image;
    }

    public String getIsActive() {
        return IsActive;
    }

    public String getName() {
        return name;
    }

    public String getProvider() {
        return provider;
    }

    public String getUpdDate() {
        return UpdDate;
    }

    public String getUpdTerm() {
        return UpdTerm;
    }

    public String getUpdUser() {
        return UpdUser;
    }

    public String getUrl() {
        return url;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDatePublished(String datePublished) {
        this.datePublished = datePublished;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setEntDate(String entDate) {
        EntDate = entDate;
    }

    public void setEntTerm(String entTerm) {
        EntTerm = entTerm;
    }

    public void setEntUser(String entUser) {
        EntUser = entUser;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setUpdDate(String updDate) {
        UpdDate = updDate;
    }

    public void setUpdTerm(String updTerm) {
        UpdTerm = updTerm;
    }

    public void setUpdUser(String updUser) {
        UpdUser = updUser;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Arguments go in the order description, title, url, datePublished, link, date. Because url
     * and link are both Strings, swapping them still compiles. For example, new RssFeedModel("d",
     * "t", "u", "p", "l", when) stores "u" in url and "l" in link.
     */
    public RssFeedModel(String description,String title,String url,String datePublished,String link,Date date)
    {
        this.description=description;
        this.title=title;
        this.link=link;
        this.datePublished=datePublished;
        this.url=url;
        this.dateTime=date;
    }


    /**
     * Sorts ascending by dateTime. A null date on either item throws NullPointerException. Items
     * with the same date compare as 0, so a sorted set built on this ordering keeps only one of
     * them.
     */
    @Override
    public int compareTo(RssFeedModel rssFeedModel) {

        return getDateTime().compareTo(rssFeedModel.getDateTime());
    }
}
