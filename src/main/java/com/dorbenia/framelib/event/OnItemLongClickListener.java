/*
 * Single-method callback, so adapters can take it as a lambda.
 */
package com.dorbenia.framelib.event;

/**
 * Row long click of a list adapter: the data index and the row's item.
 */
public interface OnItemLongClickListener<T> {
    void onItemLongClick(int position, T data);
}
