/*
 * Maps each API parameter, named by the enum constant, to a key string taken from Actions.
 * getValue returns that key, which callers use in place of the constant's own name.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Actions;

/**
 * パラメータ名とそのキーの対応.
 *
 */
public enum ApiParameter {

    linkver(Actions.lv),
    apiver(Actions.v),
    appname(Actions.an),
    appkey(Actions.ak),
    appid(Actions.ai),
    appver(Actions.av),
    objs(Actions.os),
    vtype(Actions.t),
    msg(Actions.m),
    to(Actions.r),
    src(Actions.u),
    width(Actions.w),
    height(Actions.h),

    action(Actions.a),
    action_actionInfo(Actions.ai),
    action_type(Actions.at),
    action_url(Actions.au),
    action_dlgMsg(Actions.am),
    action_auth(Actions.aa),
    ;

    private final String value;

    private ApiParameter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
