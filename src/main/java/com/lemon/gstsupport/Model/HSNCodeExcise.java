/*
 * Pairs a heading description with its short form as two strings; createInstance gives Gson a
 * blank HSNCodeExcise to fill by reflection.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class HSNCodeExcise implements InstanceCreator<HSNCodeExcise> {
    /**
     * Package-private, so only Gson's reflection, same-package code and the accessors reach them.
     */
    String HeadDesc;
    String HeadShortDesc;


    public String getHeadDesc() {
        return HeadDesc;
    }

    public String getHeadShortDesc() {
        return HeadShortDesc;
    }

    public void setHeadDesc(String headDesc) {
        HeadDesc = headDesc;
    }

    public void setHeadShortDesc(String headShortDesc) {
        HeadShortDesc = headShortDesc;
    }

    @Override
    public HSNCodeExcise createInstance(Type type) {
        return new HSNCodeExcise();
    }
}
