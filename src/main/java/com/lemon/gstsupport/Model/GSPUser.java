/*
 * Holds the strings of one user record in private fields and acts as Gson's InstanceCreator for
 * its own type. Gson writes private fields by reflection, so the setters matter only to code that
 * fills the object by hand.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class GSPUser implements InstanceCreator<GSPUser>
{
    /**
     * With Gson's default naming these field names must match the JSON keys exactly, including
     * their mix of lower-case and capitalised names.
     */
    private String auth_token;
    private String expiry;
    private String sek;
    private String Code;
    private String UserName;
    private String OTP;

    public String getAuth_token() {
        return auth_token;
    }

    public String getCode() {
        return Code;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getOTP() {
        return OTP;
    }

    public String getSek() {
        return sek;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public void setSek(String sek) {
        this.sek = sek;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public GSPUser createInstance(Type type)
    {
        return new GSPUser();
    }
}
