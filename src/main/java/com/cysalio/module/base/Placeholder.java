/*
 * Declares an empty class with no state and only the default constructor.
 */
package com.cysalio.module.base;

public class Placeholder
{
}
