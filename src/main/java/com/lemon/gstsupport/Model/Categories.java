/*
 * Carries no fields; createInstance only hands Gson a new empty Categories.
 */
package com.lemon.gstsupport.Model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class Categories implements InstanceCreator<Categories> {
    @Override
    public Categories createInstance(Type type) {
        return new Categories();
    }
}
