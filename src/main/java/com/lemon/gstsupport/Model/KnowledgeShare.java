/*
 * Holds one item made of an ID, title, description, file reference and a ParentID string, and
 * serves as Gson's InstanceCreator for itself.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class KnowledgeShare implements InstanceCreator<KnowledgeShare>
{
    /**
     * Unlike the other fields, ParentID is private. Code outside the class reads it only through
     * getParentID, while Gson still reaches it by reflection.
     */
    private String ParentID;
    public String ID;
    public String Title;
    public String Description;
    public String RefFile;

    public String getDescription() {
        return Description;
    }

    public String getID() {
        return ID;
    }

    public String getParentID() {
        return ParentID;
    }

    public String getRefFile() {
        return RefFile;
    }

    public String getTitle() {
        return Title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public void setRefFile(String refFile) {
        RefFile = refFile;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public KnowledgeShare createInstance(Type type)
    {
        return new KnowledgeShare();
    }
}
