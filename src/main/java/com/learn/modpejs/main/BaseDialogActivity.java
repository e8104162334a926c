package com.learn.modpejs.main;

import com.learn.modpejs.BaseActivity;

/**
 * Base of the screens shown as dialogs. Their manifest entries take a dialog theme, which has no
 * action bar; BaseActivity.onStart already tolerates that.
 */
public class BaseDialogActivity extends BaseActivity
{
}
