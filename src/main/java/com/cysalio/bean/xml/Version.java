/*
 * Holds update details: the newest version name, the download address, the intro text and
 * mustUpdate stored as an int.
 */
package com.cysalio.bean.xml;

import java.io.Serializable;

/**
 * Description: 版本信息
 */

public class Version implements Serializable {
    public String newestVersion;
    public String downloadAddr;
    public String verIntro;
    public int mustUpdate; // 是否强制更新
}
