/*
 * Holds one comment or answer entry as eleven string fields and doubles as the Gson
 * InstanceCreator for its own type. Gson builds a blank object through createInstance and then
 * sets the package-private fields by reflection. With Gson's default naming, each JSON key must
 * match a field name exactly, such as Email_Id or ReplyorAns, case included.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class Comment implements InstanceCreator<Comment> {
    String Name;
    String Email_Id;
    String MobileNo;
    String RefQueOrAns;
    String RefEntityId;
    String Answer;
    String ReplyorAns;
    String SeqNo;
    /**
     * A String field named Type. In createInstance's parameter list the same name still means the
     * imported java.lang.reflect.Type, because that position only accepts a type.
     */
    String Type;
    String InsDate;
    String IsApprovedAns;

    public String getAnswer() {
        return Answer;
    }

    public String getEmail_Id() {
        return Email_Id;
    }

    public String getInsDate() {
        return InsDate;
    }

    public String getIsApprovedAns() {
        return IsApprovedAns;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getName() {
        return Name;
    }

    public String getRefEntityId() {
        return RefEntityId;
    }

    public String getRefQueOrAns() {
        return RefQueOrAns;
    }

    public String getReplyorAns() {
        return ReplyorAns;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public String getType() {
        return Type;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public void setEmail_Id(String email_Id) {
        Email_Id = email_Id;
    }

    public void setInsDate(String insDate) {
        InsDate = insDate;
    }

    public void setIsApprovedAns(String isApprovedAns) {
        IsApprovedAns = isApprovedAns;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRefEntityId(String refEntityId) {
        RefEntityId = refEntityId;
    }

    public void setRefQueOrAns(String refQueOrAns) {
        RefQueOrAns = refQueOrAns;
    }

    public void setReplyorAns(String replyorAns) {
        ReplyorAns = replyorAns;
    }

    public void setSeqNo(String seqNo) {
        SeqNo = seqNo;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Ignores the requested Type and returns a new blank Comment on every call.
     */
    @Override
    public Comment createInstance(Type type) {
        return new Comment();
    }
}
