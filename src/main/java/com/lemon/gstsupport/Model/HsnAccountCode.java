/*
 * Holds an account code name and its short form. Through the raw InstanceCreator type,
 * createInstance returns Object, so a direct caller must cast the result to HsnAccountCode.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class HsnAccountCode implements InstanceCreator {
    String AccountCodeName;
    String AccountShortCodeName;

    public String getAccountCodeName() {
        return AccountCodeName;
    }

    public String getAccountShortCodeName() {
        return AccountShortCodeName;
    }

    public void setAccountCodeName(String accountCodeName) {
        AccountCodeName = accountCodeName;
    }

    public void setAccountShortCodeName(String accountShortCodeName) {
        AccountShortCodeName = accountShortCodeName;
    }

    /**
     * Ignores the Type argument and returns a new blank instance on every call.
     */
    @Override
    public Object createInstance(Type type) {
        return new HsnAccountCode();
    }
}
