/*
 * Empty activity that only inherits BaseActivity's transitions and Up handling.
 */
package com.learn.modpejs;

public class FloatSetIntentActivity extends BaseActivity
{
}
