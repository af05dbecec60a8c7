/*
 * Holds a type and URL pair, embedded as attributes in critter, image and node records.
 */
package com.teltatec.DataObject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Attribute implements Serializable {
    @Expose
    public String type;
    @Expose
    public String url;

}
