package com.sylarex.newthinker.been;

/**
 * A brand of the IR code library; modeList is the comma-separated list of its model ids.
 */
public class IRLibBrandData {
    public String brand_id;
    public String brandName;
    public String brandEName;
    public String modeList;
}
