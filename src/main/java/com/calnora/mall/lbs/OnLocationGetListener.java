/*
 * Callback through which LocationTask hands each successful fix to its user.
 */
package com.calnora.mall.lbs;

public interface OnLocationGetListener {
   public void onLocationGet(PositionEntity entity);
}
