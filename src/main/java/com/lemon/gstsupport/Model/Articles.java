/*
 * Holds one article record as six string fields and acts as its own Gson InstanceCreator, so Gson
 * can obtain a blank Articles to fill during deserialization. Gson's reflection writes to the
 * public fields. The getters and setters only read and assign the same fields.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class Articles implements InstanceCreator<Articles> {

    /**
     * All six values are kept as plain strings, including the date and sequence number, so any
     * ordering or arithmetic on them must parse them first.
     */
    public String ArticleSeqNo ;
    public String ArticleTitle ;
    public String ArticleDate ;
    public String ArticleDescription ;
    public String ArticleThumbImg ;
    public String ArticleType ;

    public String getArticleDate() {
        return ArticleDate;
    }

    public String getArticleDescription() {
        return ArticleDescription;
    }

    public String getArticleSeqNo() {
        return ArticleSeqNo;
    }

    public String getArticleThumbImg() {
        return ArticleThumbImg;
    }

    public String getArticleTitle() {
        return ArticleTitle;
    }

    public String getArticleType() {
        return ArticleType;
    }

    public void setArticleDate(String articleDate) {
        ArticleDate = articleDate;
    }

    public void setArticleDescription(String articleDescription) {
        ArticleDescription = articleDescription;
    }

    public void setArticleSeqNo(String articleSeqNo) {
        ArticleSeqNo = articleSeqNo;
    }

    public void setArticleThumbImg(String articleThumbImg) {
        ArticleThumbImg = articleThumbImg;
    }

    public void setArticleTitle(String articleTitle) {
        ArticleTitle = articleTitle;
    }

    public void setArticleType(String articleType) {
        ArticleType = articleType;
    }

    @Override
    public Articles createInstance(Type type) {
        return new Articles();
    }
}
