// Stand-in for Android-PickerView's IPickerViewData: an item that supplies its own text in a picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
