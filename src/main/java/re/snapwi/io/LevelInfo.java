/*
 * Level and points reference data as parsed from JSON. The getters return the parsed lists
 * themselves, and hasInfo reports the response's result flag.
 */
package re.snapwi.io;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LevelInfo {
    @SerializedName("photo_points")
    ArrayList<Integer> photoPoints;
    @SerializedName("level_points")
    ArrayList<String> levelPoints;
    @SerializedName("point_descriptions")
    ArrayList<PointDescriptor> pointDescriptors;
    /**
     * Each entry is a String array, so the number of strings per perk depends on the JSON.
     */
    ArrayList<String[]> perks;
    ArrayList<String> levels;
    /**
     * Set from the JSON "result" key. hasInfo returns it without checking whether any lists are
     * present.
     */
    boolean result;

    public ArrayList<PointDescriptor> getDescriptors() {
        return pointDescriptors;
    }

    public ArrayList<Integer> getPhotoPoints() {
        return photoPoints;
    }

    public ArrayList<String> getLevelPoints() {
        return levelPoints;
    }

    public ArrayList<String[]> getPerks() {
        return perks;
    }

    public ArrayList<String> getLevels() {
        return levels;
    }

    public boolean hasInfo() {
        return result;
    }

    /**
     * One line of the points table, with every value, including points, kept as a string.
     */
    public static class PointDescriptor {
        String label;
        String key;
        String points;
        String icon;

        public String getLabel() {
            return label;
        }

        public String getKey() {
            return key;
        }

        public String getPoints() {
            return points;
        }
    }
}
