package com.telsanex.basemodule.dialog;

/**
 * The queue of PushDialogQueueUtils: the same first-in first-out queue of dialogs as
 * SwitchHouseQueue.
 */
public class MyQueue extends SwitchHouseQueue {
}
