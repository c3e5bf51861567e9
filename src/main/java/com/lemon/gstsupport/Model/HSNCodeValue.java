/*
 * Holds one code row of seven string fields, with the duty and rate values also kept as text. It
 * implements the raw InstanceCreator type, so createInstance is declared to return Object. A
 * caller that uses it directly must cast the result to HSNCodeValue.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class HSNCodeValue implements InstanceCreator {
    String ID;
    /**
     * With Gson's default naming these keys must match exactly, including the trailing underscore
     * in Chapter_ and the double underscore in Standard_Rate__Customs.
     */
    String Chapter_;
    String Heading_codes;
    String Heading_Description;
    String Excise_Duty;
    String Unit;
    String Standard_Rate__Customs;

    public String getChapter_() {
        return Chapter_;
    }

    public String getExcise_Duty() {
        return Excise_Duty;
    }

    public String getHeading_Description() {
        return Heading_Description;
    }

    public String getHeading_codes() {
        return Heading_codes;
    }

    public String getID() {
        return ID;
    }

    public String getStandard_Rate__Customs() {
        return Standard_Rate__Customs;
    }

    public String getUnit() {
        return Unit;
    }

    public void setChapter_(String chapter_) {
        Chapter_ = chapter_;
    }

    public void setExcise_Duty(String excise_Duty) {
        Excise_Duty = excise_Duty;
    }

    public void setHeading_Description(String heading_Description) {
        Heading_Description = heading_Description;
    }

    public void setHeading_codes(String heading_codes) {
        Heading_codes = heading_codes;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setStandard_Rate__Customs(String standard_Rate__Customs) {
        Standard_Rate__Customs = standard_Rate__Customs;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    /**
     * Returns a new blank HSNCodeValue whatever Type is passed in.
     */
    @Override
    public Object createInstance(Type type) {
        return new HSNCodeValue();
    }
}
