/*
 * Holds one batch of updates: image, critter and node lists, a ChildNodes map from a string key to
 * string lists, and a list of video strings.
 */
package com.teltatec.DataObject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CCData implements Serializable {

    @Expose
    public List<CCImage> UpdatedImages;
    @Expose
    public List<CCCritter> UpdatedCritters;
    @Expose
    public List<CCNode> UpdatedNodes;
    @Expose
    public Map<String, List<String>> ChildNodes;
    @Expose
    public List<String> UpdatedTYVideos;
}
