/*
 * Holds one public category string and has no behavior.
 */
package com.cysalio.module.home;

public class JumpResponse {
    public String category;
}
