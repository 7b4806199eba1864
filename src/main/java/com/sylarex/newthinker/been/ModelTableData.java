package com.sylarex.newthinker.been;

/**
 * A row of the IR library's model table: key file, format and key sequence (3000 or 15000).
 */
public class ModelTableData {
    public int m_keyfile;
    public int m_format_id;
    public int m_key_sequence;
}
