/*
 * Holds one region's code, name and prefix, and builds lists of regions from JSON arrays.
 * createFrom reads the top-level entries and leaves every prefix empty. getSublocations finds the
 * first entry with a matching Name and reads the entries in its Children.Area array, and these do
 * keep their Prefix. Both methods skip entries that lack a Code or a Name. Both return an empty
 * list instead of null when the input or any nested part is missing.
 */
package allelin.kmall.topup.uzbek.vo;

import allelin.kmall.util.JsonUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationVo {
    public String regionCode;
    public String regionName;
    public String regionPrefix;

    /**
     * Empty strings rather than nulls let isEmpty be called on a fresh instance without throwing.
     */
    public LocationVo() {
        this.regionCode = "";
        this.regionName = "";
        this.regionPrefix = "";
    }

    /**
     * The values are stored as given, and isEmpty expects all three to be non-null.
     */
    public LocationVo(String regionCode, String regionName, String regionPrefix) {
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.regionPrefix = regionPrefix;
    }

    /**
     * Returns true only when all three fields are empty, so an instance with just a prefix counts
     * as non-empty.
     */
    public boolean isEmpty() {
        return regionCode.isEmpty() && regionName.isEmpty() && regionPrefix.isEmpty();
    }

    public static List<LocationVo> createFrom(JSONArray locationsArr) {
        List<LocationVo> result = new LinkedList<>();

        if(locationsArr == null) {
            return result;
        }

        // The result can be shorter than the array. For example, three entries where one is not an
        // object and one has no Name yield a single location.
        for(int i=0; i<locationsArr.length(); i++) {
            JSONObject locationObj = JsonUtil.getJSONObjectFrom(locationsArr, i, null);

            if(locationObj == null) {
                continue;
            }

            String regionCode = JsonUtil.getStringFrom(locationObj, "Code", "");
            String regionName = JsonUtil.getStringFrom(locationObj, "Name", "");
            // Code and Name are both required, but a missing Prefix is allowed and stays empty.
            if(regionCode.isEmpty() || regionName.isEmpty()) {
                continue;
            }

            LocationVo location = new LocationVo(regionCode, regionName, "");
            result.add(location);
        }

        return result;
    }

    public static List<LocationVo> getSublocations(JSONArray locationsArr, String locationName) {
        List<LocationVo> result = new LinkedList<>();

        if(locationsArr == null) {
            return result;
        }

        // stays null unless an entry with the given name is found
        JSONObject locationObj = null;
        for(int i=0; i<locationsArr.length(); i++) {
            JSONObject candidateObj = JsonUtil.getJSONObjectFrom(locationsArr, i, null);

            if(candidateObj == null) {
                continue;
            }

            // The null default means entries without a Name are skipped here. An empty default
            // would let such an entry match when locationName is "".
            String regionName = JsonUtil.getStringFrom(candidateObj, "Name", null);
            if(regionName == null) {
                continue;
            }

            // The first match wins, and later entries with the same name are ignored. A null
            // locationName never matches, so the result is an empty list.
            if(regionName.equals(locationName)) {
                locationObj = candidateObj;
                break;
            }
        }

        if(locationObj == null) {
            return result;
        }

        // Children is an object that wraps the Area array, not an array itself.
        JSONObject childrenObj = JsonUtil.getJSONObjectFrom(locationObj, "Children", null);
        if(childrenObj == null) {
            return result;
        }

        JSONArray subLocationsArr = JsonUtil.getJSONArrayFrom(childrenObj, "Area", null);
        if(subLocationsArr == null) {
            return result;
        }

        for(int j=0; j<subLocationsArr.length(); j++) {
            JSONObject subLocationObj = JsonUtil.getJSONObjectFrom(subLocationsArr, j, null);
            if(subLocationObj == null) {
                continue;
            }

            String regionCode = JsonUtil.getStringFrom(subLocationObj, "Code", "");
            String regionName = JsonUtil.getStringFrom(subLocationObj, "Name", "");
            String regionPrefix = JsonUtil.getStringFrom(subLocationObj, "Prefix", "");
            if(regionCode.isEmpty() || regionName.isEmpty()) {
                continue;
            }

            LocationVo subRegion = new LocationVo(regionCode, regionName, regionPrefix);
            result.add(subRegion);
        }

        return result;
    }

    @Override
    public String toString() {
        return "LocationVo{" +
                "regionCode='" + regionCode + '\'' +
                ", regionName='" + regionName + '\'' +
                ", regionPrefix='" + regionPrefix + '\'' +
                '}';
    }
}
