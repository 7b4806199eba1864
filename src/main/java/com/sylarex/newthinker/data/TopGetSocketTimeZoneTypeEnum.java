package com.sylarex.newthinker.data;

/**
 * Time zones offered for the socket, from UTC+12 down to UTC-11.
 */
public enum TopGetSocketTimeZoneTypeEnum {
    IDLE, NZST, NZT, AESST, EAST, GST, LIGT, AWSST, JST, KST, AWST, CCT, WST, ALMST, CXT, ALMT, IOT, MVT,
    TFT, MUT, RET, SCT, BT, EETDST, CETDST, EET, FWT, IST, MEST, METDST, SST, BST, CET, DNT, FST, MET, MEWT,
    MEZ, NOR, SWT, WETDST, UST, GMT, WET, WAT, FNST, FNT, BRST, ADT, BRT, AST, ACST, EDT, ACT, CDT, EST, CST,
    MDT, MST, PDT, PST, YDT, HDT, YST, AHST, CAT, NT
}
