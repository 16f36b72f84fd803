/*
 * Declares callback types that report the outcome of an operation: three of them pass a success
 * flag, and two pass either one item of type T or a list of them.
 */
package com.telsanex.v5.util.dbmanager;

import java.util.List;

public interface UserInterface {

    interface OnIsertInterface<T> {
        void onIsertInterface(boolean isSuccess);
    }

    interface OnQuerySingleInterface<T> {
        void onQuerySingleInterface(T data);
    }

    interface OnDeleteInterface<T> {
        void onDeleteInterface(boolean isSuccess);
    }

    interface OnUpdateInterface<T> {
        void onUpdateInterface(boolean isSuccess);
    }

    interface OnQueryAllInterface<T> {
        void onQueryAllBatchInterface(List<T> dataList);
    }
}
