/*
 * Holds the FIFO LinkedList of AlertDialogs behind the dialog queue utility, and exposes the list
 * itself so callers can check its size.
 */
package com.telsanex.basemodule.dialog;

import android.support.v7.app.AlertDialog;

import java.util.LinkedList;
import java.util.Queue;

public class SwitchHouseQueue {
    private Queue<AlertDialog> mDialogQueue = new LinkedList<>();

    public SwitchHouseQueue() {
    }

    /**
     * remove() throws NoSuchElementException on an empty queue, so callers check the size first; a
     * fresh list then replaces the old one.
     */
    public void clearAll(){
        mDialogQueue.remove();
        mDialogQueue = new LinkedList<>();
    }
    public Queue<AlertDialog> getDialogQueue() {
        return mDialogQueue;
    }

    /*
     * 加入队尾
     * */
    public void offer(AlertDialog mDialog) {
        mDialogQueue.offer(mDialog);
    }

    /*
     * poll():取出并删除头元素，如果没有元素返回null
     * */
    public AlertDialog poll() {
        return mDialogQueue.poll();
    }
}
