// Stand-in for the Tencent map SDK's SearchParam (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.object.param;

/**
 * A place search: a keyword within a region.
 */
public class SearchParam {

    private final String keyword;
    private final Region region;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }

    public String getKeyword() {
        return keyword;
    }

    public Region getRegion() {
        return region;
    }

    /** A city to search in; with autoExtend, places outside it count too. */
    public static class Region {
        private final String city;
        private boolean autoExtend;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public String getCity() {
            return city;
        }

        public boolean isAutoExtend() {
            return autoExtend;
        }
    }
}
