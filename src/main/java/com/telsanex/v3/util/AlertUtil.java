package com.telsanex.v3.util;

/**
 * The v3 screens' alerts: the app's prompt, message and error-code dialogs of
 * com.telsanex.v5.util.AlertUtil.
 */
public class AlertUtil extends com.telsanex.v5.util.AlertUtil {
}
