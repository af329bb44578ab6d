/*
 * Single-method callback, so adapters can take it as a lambda.
 */
package com.dorbenia.framelib.event;

/**
 * Row click of a list adapter: the data index and the row's item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data);
}
