/*
 * Holds one critter record whose field names match incoming JSON keys. It carries image URLs, up
 * to five easily-confused-with references, video links, a doorway flag and a numeric value.
 * getName picks a display name from the two name fields. The CCData batch collects these records,
 * and Report.getCritterString reads CCName__c when joining critter names.
 */
package com.teltatec.DataObject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CCCritter implements Serializable {
    @Expose
    public Attribute attributes;
    @Expose
    public String CCName__c;
    @Expose
    public int CCValue__c;
    @Expose
    public String CritterImage__c;
    @Expose
    public String Doorway_Image_URL__c;
    @Expose
    public String Doorway__c;
    @Expose
    public String Easily_Confused_With1__c;
    @Expose
    public String Easily_Confused_With2__c;
    @Expose
    public String Easily_Confused_With3__c;
    @Expose
    public String Easily_Confused_With4__c;
    @Expose
    public String Easily_Confused_With5__c;
    @Expose
    public String Id;
    @Expose
    public String Image1__c;
    @Expose
    public String Image2__c;
    @Expose
    public String Image3__c;
    @Expose
    public String Image4__c;
    @Expose
    public String Image5__c;
    @Expose
    public String Image6__c;
    @Expose
    public boolean IsDoorway__c;
    @Expose
    public String SubsumedUnder__c;
    @Expose
    public String Video__c;
    @Expose
    public String Reward_Video__c;
    @Expose
    public String Common_Name__c;
    @Expose
    public String Name;
    @Expose
    public String Video_Thumbnail__c;
    @Expose
    public boolean Include_In_CC_Algorithm__c;

    /**
     * Prefers Common_Name__c, then falls back to Name, and returns an empty string when both are
     * null, so callers never get null.
     */
    public String getName() {
        if (Common_Name__c != null)
            return Common_Name__c;
        else if (Name != null)
            return Name;
        return "";
    }
}
