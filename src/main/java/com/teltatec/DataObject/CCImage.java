/*
 * Holds an image record with an ID, a name, an image URL and up to two captions. Each caption has
 * its own integer X and Y positions.
 */
package com.teltatec.DataObject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CCImage implements Serializable {
    @Expose
    public Attribute attributes;
    @Expose
    public String Caption_1__c;
    @Expose
    public int Caption_1_X_position__c;
    @Expose
    public int Caption_1_Y_position__c;
    @Expose
    public String Caption_2__c;
    @Expose
    public int Caption_2_X_position__c;
    @Expose
    public int Caption_2_Y_position__c;
    @Expose
    public String Id;
    @Expose
    public String Image_URL__c;
    @Expose
    public String Name;
}
