/*
 * Thrown by JmodEntry.enter when no unit's enter value matches.
 */
package com.learn.modpejs.more.runtime;

public class UnitNotFoundException extends Exception{}
