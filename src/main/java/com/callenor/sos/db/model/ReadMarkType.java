/*
 * Lists the read-mark kinds, each paired with the string code returned by getCode.
 */
package com.callenor.sos.db.model;

public enum ReadMarkType {
  UNKNOWN("U"),
  RES_READ("READ"),
  RES_MARKASREAD("MARK_AS_READ");
  
  private final String code;
  
  ReadMarkType(String code) {
    this.code = code;
  }

  public final String getCode() {
    return code;
  }
}
