/*
 * Holds a node record with an ID, a ParentNode__c reference and an OrderInList__c integer. It also
 * has the critter it points to, label and display text, an image, a doorway flag and a
 * LastModifiedDate string.
 */
package com.teltatec.DataObject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CCNode implements Serializable {
    @Expose
    public Attribute attributes;
    @Expose
    public String Critter__c;
    @Expose
    public String DisplayAs__c;
    @Expose
    public String Id;
    @Expose
    public String Image_For_Node__c;
    @Expose
    public boolean IsDoorway__c;
    @Expose
    public String Label__c;
    @Expose
    public String LastModifiedDate;
    @Expose
    public String Name;
    @Expose
    public int OrderInList__c;
    @Expose
    public String Organization__c;
    @Expose
    public String PageSection__c;
    @Expose
    public String ParentNode__c;
}
