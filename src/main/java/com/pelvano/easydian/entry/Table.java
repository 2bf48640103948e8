package com.pelvano.easydian.entry;

/**
 * The table a QR code belongs to.
 */
public class Table {

    private String tableName = "";

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
