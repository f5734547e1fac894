/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.cysalio.module.base;

public interface Marker
{
}
