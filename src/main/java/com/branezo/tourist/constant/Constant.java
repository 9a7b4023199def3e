/*
 * Endpoint URLs joined to Config.BASEURL once, when the class loads, so a later change to BASEURL
 * does not reach them.
 */
package com.branezo.tourist.constant;

import com.branezo.tourist.Config;

public class Constant {
    /** 保存新增团队 */
    public static final String NEWTOURSAVE = Config.BASEURL + "newTourSave";
    /** 执法人员检查确定或填报异常 */
    public static final String NEWTOURTO = Config.BASEURL + "newTourTo";
}
