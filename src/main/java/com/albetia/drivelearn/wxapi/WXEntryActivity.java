/*
 * Adds nothing to its base activity; all behaviour comes from HHWXEntryActivity.
 */
package com.albetia.drivelearn.wxapi;

import com.albetia.hhbaseutils.ui.HHWXEntryActivity;

public class WXEntryActivity extends HHWXEntryActivity {

}
