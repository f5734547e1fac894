/*
 * Plain public fields; words is stored exactly as given, with no copy or check.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * The sensitive word list and its version.
 */
public class SensitiveBean {
    public String version;
    public List<String> words;
}
