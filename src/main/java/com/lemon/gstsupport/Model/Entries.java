/*
 * Holds one entry as string fields plus a private Date used only for ordering, and serves as
 * Gson's InstanceCreator for itself. Gson creates a blank Entries through createInstance and fills
 * the fields. dateTime is set separately through setDateTime, because nothing here converts
 * datePublished into it. Sorting a list of Entries therefore needs every element's dateTime set
 * first.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.Date;

public class Entries implements InstanceCreator<Entries>,Comparable<Entries>
{
    /**
     * Sort key read by compareTo; it stays null until setDateTime is called.
     */
    private Date dateTime;
    public String url;
    public String ID;
    public String description;
    public String name;
    /**
     * Kept as text and never parsed here, so it has no effect on ordering.
     */
    public String datePublished;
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

    public String getAbout() {
        return about;
    }

    public String getCategory() {
        return Category;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public Date getDateTime() { return  dateTime; }

    public String getDescription() {
        return description;
    }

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

    public void setDateTime(Date dateTime) {this.dateTime = dateTime;}

    public void setDescription(String description) {
        this.description = description;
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
     * Orders entries by dateTime ascending, so Collections.sort puts the oldest first; an entry
     * dated the first of a month sorts before one dated the fifth. A null dateTime on either side
     * throws NullPointerException. Two entries with the same date compare as 0 even though equals
     * is not overridden, so a sorted set built on this ordering keeps only one of them.
     */
    @Override
    public int compareTo(Entries entries) {
        return getDateTime().compareTo(entries.getDateTime());
    }

    @Override
    public Entries createInstance(Type type) {
        return new Entries();
    }
}
