// Stand-in for Android-PickerView 3.x (com.bigkoo, library not served here): an item that gives the text
// the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
