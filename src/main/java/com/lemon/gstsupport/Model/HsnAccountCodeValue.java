/*
 * Holds one row of seven strings: a serial number, a service category code and name, and the tax,
 * abatement and effective rates. It acts as a raw InstanceCreator so Gson can obtain a blank
 * instance to fill, and because the interface is raw, createInstance returns Object.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class HsnAccountCodeValue implements InstanceCreator {
    String Sl_No;
    /**
     * With Gson's default naming, keys such as SERVICE_CATEGORY_CODE and Sl_No must match these
     * field names exactly, case included.
     */
    String SERVICE_CATEGORY_CODE;
    String SERVICE_NAME;
    /**
     * The three rate fields stay as text. Nothing here derives Effective_tax_after_abatement from
     * Tax_rate and Abatement_Rate, so it holds whatever value was supplied.
     */
    String Tax_rate;
    String Abatement_Rate;
    String Effective_tax_after_abatement;
    String Other_Receipt_Accounting_Codes;

    public String getAbatement_Rate() {
        return Abatement_Rate;
    }

    public String getEffective_tax_after_abatement() {
        return Effective_tax_after_abatement;
    }

    public String getOther_Receipt_Accounting_Codes() {
        return Other_Receipt_Accounting_Codes;
    }

    public String getSERVICE_CATEGORY_CODE() {
        return SERVICE_CATEGORY_CODE;
    }

    public String getSERVICE_NAME() {
        return SERVICE_NAME;
    }

    public String getSl_No() {
        return Sl_No;
    }

    public String getTax_rate() {
        return Tax_rate;
    }

    public void setAbatement_Rate(String abatement_Rate) {
        Abatement_Rate = abatement_Rate;
    }

    public void setEffective_tax_after_abatement(String effective_tax_after_abatement) {
        Effective_tax_after_abatement = effective_tax_after_abatement;
    }

    public void setOther_Receipt_Accounting_Codes(String other_Receipt_Accounting_Codes) {
        Other_Receipt_Accounting_Codes = other_Receipt_Accounting_Codes;
    }

    public void setSERVICE_CATEGORY_CODE(String SERVICE_CATEGORY_CODE) {
        this.SERVICE_CATEGORY_CODE = SERVICE_CATEGORY_CODE;
    }

    public void setSERVICE_NAME(String SERVICE_NAME) {
        this.SERVICE_NAME = SERVICE_NAME;
    }

    public void setSl_No(String sl_No) {
        Sl_No = sl_No;
    }

    public void setTax_rate(String tax_rate) {
        Tax_rate = tax_rate;
    }


    @Override
    public Object createInstance(Type type) {
        return new HsnAccountCodeValue();
    }
}
