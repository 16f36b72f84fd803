package com.telsanex.v3.coordinator.scan;

/**
 * Last step of the access-point set-up: the home Wi-Fi's name and password go to the device and
 * the device found is registered ("room", "ThinkID", "coordinator_result" extras), as in the
 * SmartLink set-up's last step.
 */
public class SmartLinkAPStepFinalActivity extends SmartLinkFinalActivity {
}
